/*
 * Declares the two callbacks that return a request's response or error text along with its request
 * id.
 */
package com.calsanor.app.network;

/**
 * Callback for RestHttpClient requests. requestType is the RequestType constant the request was
 * sent with, so one handler can tell its requests apart.
 */
public interface ResponseHandler {

    void onResponse(String response, int requestType);

    void onError(String error, int requestType);
}
