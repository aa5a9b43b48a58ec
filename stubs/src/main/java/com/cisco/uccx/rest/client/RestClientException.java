// Stand-in for the host platform's REST client: a failed call to the reporting server.
package com.cisco.uccx.rest.client;

public class RestClientException extends Exception {

    public RestClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
