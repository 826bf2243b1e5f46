/*
 * Fetches a short account statement after asking the user for a PIN. showStOrError opens a PIN
 * dialog whose OK button starts disabled and is driven by a text watcher built with the count 4;
 * OK hands the PIN to doMiniSt, which wraps it in a MiniStPayload and sends it through a shared
 * Retrofit client built lazily by ensureApi. The reply's status message is parsed into dated,
 * coloured amount lines and shown in a second dialog. The static patterns and date formats are
 * shared by every call, and replies run on the main thread.
 */
package com.raldezo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldezo.security.Api;
import com.raldezo.security.MiniStPayload;
import com.raldezo.security.StringConverterFactory;
import com.app.helper.JsonResponse;
import com.app.helper.JsonResponseCallback;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MiniStmnt
{
    /**
     * Built once by ensureApi and reused by every later request for as long as the class stays
     * loaded.
     */
    static Api api;
    
    /**
     * alias must have at least six characters, because doMiniSt takes the account number from its
     * seventh character onward and the result title drops its first four.
     */
    public static void showStOrError(final Context context, final String alias, final String phone)
    {
        ensureApi();
        
        // Buttons exist only once the dialog is shown, so the OK behaviour is attached in onShow;
        // replacing the button's click listener there also stops the dialog closing by itself, so
        // it closes only through d.dismiss() after the PIN is read.
        final Dialog dialog = new AlertDialog.Builder(context)
            .setTitle("Please enter your pin")
            .setCancelable(true)
            .setView(LayoutInflater.from(context)
                                   .inflate(R.layout.custom_input_dialog, null, false))
            .setPositiveButton("Ok", null)
            .setNegativeButton("Cancel", null)
            .create();
        
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog1)
            {
                final AlertDialog d = (AlertDialog) dialog1;
                final Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
                final EditText pinInput = (EditText) d.findViewById(R.id.user__pin);
                TextView msg = (TextView) d.findViewById(R.id.label);
                msg.setText("Enter your pin to get your recent transactions");
                
                pinInput.addTextChangedListener(new DisableButtonOnCountTextWatcher(positiveButton, 4));
                // Disabled at first so an empty PIN cannot be sent before the watcher has run.
                positiveButton.setEnabled(false);
                positiveButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Hides the keyboard using the button's window token, which belongs to the
                        // same dialog window as the PIN field.
                        hideKeyboard(context, positiveButton);
                        String pin = pinInput.getText().toString();
                        doMiniSt(context, alias, phone, pin);
                        d.dismiss();
                    }
                });
            }
        });
        
        // The keyboard is hidden however the dialog closes, since the PIN field may still hold
        // focus when it goes away.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog1)
            {
                final Button positiveButton = ((AlertDialog) dialog1).getButton(AlertDialog.BUTTON_POSITIVE);
                hideKeyboard(context, positiveButton);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog1)
            {
                final Button positiveButton = ((AlertDialog) dialog1).getButton(AlertDialog.BUTTON_POSITIVE);
                hideKeyboard(context, positiveButton);
            }
        });
        
        dialog.show();
    }
    
    /**
     * The view serves only for its window token, so it must be non-null; a view that is not
     * attached gives no window to hide the keyboard from.
     */
    public static void hideKeyboard(Context context, View currentFocus)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }
    
    private static void doMiniSt(final Context context, final String alias, final String phone, String pin)
    {
        // Called again here so a request never depends on showStOrError having built the client
        // first.
        ensureApi();
    
        // The progress dialog is built here but handed to the callback rather than shown directly.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage(context.getString(R.string.progress_dialog_loading));
        
        // Example: a 16-character alias leaves its last 10 characters as the account number.
        String accounNumber = alias.substring(6);
        String payload = new MiniStPayload(accounNumber, phone, alias, pin)
            .toUrlRsaPayload(context);
        
        api.miniSt(phone, payload)
           .enqueue(new JsonResponseCallback(context, dialog)
           {
               @Override
               protected void onTransactionSuccess(JsonResponse jsonResponse)
               {
                   // Only the first line of the status message is used. The text after its first
                   // ':' holds the transactions, split on ';'. A line with no ':' is shown as it is.
                   String[] statusParts = jsonResponse.getStatusMessage().split("\n")[0].split(":", 2);
                   // Example: "Txns: 01/02/2020 (12.50);03/02/2020 99.00" gives statusParts
                   // ["Txns", " 01/02/2020 (12.50);03/02/2020 99.00"], and after trimming, two
                   // items split on ';'. A line with no ':' yields no items.
                   String[] splits = statusParts.length > 1 ? statusParts[1].trim().split(";") : new String[0];
                   
                   // Without a ':' the builder starts with the whole first line and the loop adds
                   // nothing; otherwise it starts empty and is filled by the loop.
                   SpannableStringBuilder ssb = new SpannableStringBuilder(statusParts.length > 1 ? "" : statusParts[0]);
                   String lineSeperator = System.getProperty("line.separator");
                   
                   for (String trnxItem : splits)
                   {
                       // Only the first date in an item is used; an item with no date gets no date
                       // text at all, not "No date".
                       Matcher dateMatcher = datePattern.matcher(trnxItem);
                       if (dateMatcher.find())
                       {
                           ParsePosition pp = new ParsePosition(0);
                           // The pattern already fixes the shape, and SimpleDateFormat is lenient
                           // by default, so 31/02/2020 rolls over to 2 March instead of failing;
                           // 01/02/2020 is shown as "Feb, 01".
                           Date date = dateFormat.parse(dateMatcher.group(), pp);
                           ssb.append((pp.getIndex() != 0) ? dateF.format(date) : "No date");
                       }
                       
                       // Needs digits on both sides of a dot, so 12.50 matches but 1250 and .50 do
                       // not; only the first such number in an item is shown. In "(12.50)" the
                       // character before the amount is '(', so it is red.
                       Matcher moneyMatcher = moneyPattern.matcher(trnxItem);
                       if (moneyMatcher.find())
                       {
                           ssb.append("  ");
                           ssb.append("NGN  ");
                           // The character just before the amount sets its colour: '(' shows it in
                           // red, anything else (or none) in green.
                           ssb.append(getSpannedMoney(moneyMatcher.start() > 0 ? trnxItem.charAt(moneyMatcher.start() - 1) : ' ', moneyMatcher.group()));
                       }
                       
                       // Every item ends with a line break even when nothing in it matched, so
                       // such an item shows as a blank line.
                       ssb.append(lineSeperator);
                   }
                   
                   new AlertDialog.Builder(context).setTitle("Mini-Statements for " + alias.substring(4))
                                                   .setMessage(ssb)
                                                   .setPositiveButton("Ok", null)
                                                   .show();
               }
    
               // The span covers the whole amount and is exclusive at both ends, so text appended
               // after it is not coloured.
               private CharSequence getSpannedMoney(char ch, String nair)
               {
                   SpannableString ss2 = new SpannableString(nair);
                   ss2.setSpan(new ForegroundColorSpan(ch == '(' ? Color.RED : Color.GREEN), 0, nair.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                   return ss2;
               }
    
               @Override
               protected void onTransactionFailure(Call<JsonResponse> call, JsonResponse t)
               {
               }
    
               @Override
               protected void onNetworkFailure(Call<JsonResponse> call, Throwable e)
               {
               }
    
               // Turns off the callback's success toast; the statement dialog is the only sign of
               // success.
               @Override
               protected boolean shouldShowSuccessToast()
               {
                   return false;
               }
           });
    }
    
    private static void ensureApi()
    {
        // Built lazily on first use; every later call finds api set and returns at once.
        if (api == null)
        {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // The request's URL carries the PIN-bearing payload, so nothing of it is logged.
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            
            // Connect, read and write time out after 30 seconds each; StringConverterFactory is
            // added before Gson, so Retrofit offers it each type first.
            api = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .client(new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(interceptor)
                            .build())
                .addConverterFactory(new StringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                // Replies are handled on the main thread, as Retrofit does by itself only on Dalvik.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(Api.class);
        }
    }
    
    /**
     * Checks only the shape nn/nn/nnnn, not whether day and month are in range.
     */
    static Pattern datePattern = Pattern.compile("[0-9]{2}/[0-9]{2}/[0-9]{4}");
    //balances or prices
    static Pattern moneyPattern = Pattern.compile("[0-9]+[.][0-9]+");
    
    /**
     * SimpleDateFormat is not thread-safe; these shared instances are used from the reply callback
     * on the main thread.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    static SimpleDateFormat dateF = new SimpleDateFormat("MMM, dd", Locale.US);
}
