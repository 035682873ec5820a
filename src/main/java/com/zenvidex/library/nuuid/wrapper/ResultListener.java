/*
 * Receives a finished UuidResult; UuidRequestQueue implements it to post results to its handler.
 */
package com.zenvidex.library.nuuid.wrapper;

public interface ResultListener {

    public void complete(UuidResult result);

}
