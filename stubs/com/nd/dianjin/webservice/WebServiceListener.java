/*
 * Stand-in for the offer-wall service's answer callback (an ad service, not to be had here).
 */
package com.nd.dianjin.webservice;

public interface WebServiceListener<T> {
	void onResponse(int responseCode, T result);
}
