/*
 * Retrofit callback for one JsonResponse request: constructing it shows the optional progress
 * dialog, and onResponse or onFailure dismisses it before routing the outcome. An error body goes
 * to onResponseError; a status of 0 or 1000 and above goes to onTransactionSuccess, followed by an
 * optional toast; other statuses go to onTransactionFailure; and transport failures go to
 * onNetworkFailure. The default handlers each show an alert, and overrides are marked to call them
 * through super.
 */
package com.app.helper;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for parsing response of JsonResponse model, override onTransactionSuccess for success response.
 */
@SuppressWarnings("WeakerAccess")
abstract public class JsonResponseCallback implements Callback<JsonResponse> {
    /**
     * Every alert and the success toast are built from this context.
     */
    protected final Context context;
    private final ProgressDialog pd;

    protected JsonResponseCallback(Context context, ProgressDialog progressDialog) {
        this.context = context;
        this.pd = progressDialog;
        // Showing the dialog here ties it to this request; the check avoids calling show on a
        // dialog that is already visible.
        if(pd != null && !pd.isShowing()) {
            pd.show();
        }
    }

    @Override
    public void onResponse(Call<JsonResponse> call, Response<JsonResponse> response) {
        if(pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // Retrofit fills the error body for non-2xx replies, so those never reach the status
        // check.
        if(response.errorBody() != null){
            onResponseError(response.errorBody());
            return;
        }

        final JsonResponse jsonResponse = response.body();
        final int status = jsonResponse.getStatus();

        // Example: status 0 or 1005 counts as success, while status 1 or 999 counts as failure.
        if(status == 0 || status >= 1000) {
            onTransactionSuccess(jsonResponse);
            // The success handler runs before the toast decision, so it runs whether or not the
            // toast appears.
            if(shouldShowSuccessToast()) {
                Toast.makeText(context, "Transaction Successful", Toast.LENGTH_LONG).show();
            }
        } else {
            onTransactionFailure(jsonResponse);
        }
    }

    /**
     * Subclasses return false to turn the success toast off.
     */
    protected boolean shouldShowSuccessToast(){return true;}

    @Override
    public void onFailure(Call<JsonResponse> call, Throwable e) {
        if(pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        onNetworkFailure(e);
    }

    @CallSuper
    protected void onTransactionFailure(JsonResponse jsonResponse) {
        new AlertDialog.Builder(context)
                .setMessage(jsonResponse.getStatusMessage())
                .setPositiveButton("OK", null)
                .show();
    }

    @CallSuper
    protected void onResponseError(ResponseBody errorBody){
        // The fallback text stays when the body cannot be read; otherwise the raw body replaces
        // it.
        String message = "Server error. Please retry the operation again.";
        try {
            message = errorBody.string();
            Log.e("Transaction ErrorBody", message);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Transaction ErrorBody", "Couldn't read response body.");
        }
        // Text longer than 100 characters is cut to its first 100 plus "...", so a 250-character
        // page shows 100 characters.
        new AlertDialog.Builder(context)
                .setTitle("Inconsistent response value")
                .setMessage(message.length() > 100 ? (message.substring(0, 100) + "...") : message)
                .setPositiveButton("Ok", null)
                .show();
    }

    @CallSuper
    protected void onNetworkFailure(Throwable e){
        new AlertDialog.Builder(context)
                .setTitle("Network or Server error")
                .setMessage(e.getLocalizedMessage())
                .setPositiveButton("OK", null)
                .show();
    }

    @SuppressLint("MissingSuperCall")
    protected abstract void onNetworkFailure(Call<JsonResponse> call, Throwable e);

    @SuppressLint("MissingSuperCall")
    protected abstract void onTransactionFailure(Call<JsonResponse> call, JsonResponse jsonResponse);

    protected abstract void onTransactionSuccess(JsonResponse jsonResponse);
}
