/*
 * Callbacks for a request's outcomes: success, an already-member result, a failure carrying a JSON
 * message, or an ANError.
 */
package com.beltetor.itsolution.changelifeearnmoney.module;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface InterfaceAll {


    void Success();

    void AllreadyMember();

    void Failed(JSONObject message);

    void onError(ANError anError);
}
