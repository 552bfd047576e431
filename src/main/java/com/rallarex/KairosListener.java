/*
 * Callback with success and failure methods, each given the response string.
 */
package com.rallarex;

public interface KairosListener{
	public void 
	onSuccess(String response);
	public void 
	onFail(String response);
}
