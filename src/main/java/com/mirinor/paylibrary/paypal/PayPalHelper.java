/*
 * Wraps the PayPal Android SDK for one-item sales. A shared instance starts and stops
 * PayPalService and launches PaymentActivity with a payment built from decimal strings. It then
 * turns the activity result into calls on a DoResult callback. One static PayPalConfiguration is
 * attached to both the service intent and the payment intent. Callers start the service, call
 * startPayment from an Activity, then forward that Activity's onActivityResult to
 * handleActivityResult, which matches the request code 1 that startPayment uses.
 */
package com.mirinor.paylibrary.paypal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalFuturePaymentActivity;
import com.paypal.android.sdk.payments.PayPalItem;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalPaymentDetails;
import com.paypal.android.sdk.payments.PayPalProfileSharingActivity;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPalHelper {
    /**
     * Outcomes reported by handleActivityResult; a result triggers at most one of these, except a
     * future-payment JSON failure, which calls confirmFuturePayment and then confirmNetWorkError.
     */
    public interface DoResult {
         void confirmSuccess(String result, String id);

         void customerCanceled();

         void confirmNetWorkError();

         void confirmFuturePayment();

        void invalidPaymentConfiguration();
    }

    private static PayPalHelper instance;

    private static PayPalConfiguration config = new PayPalConfiguration()
    .environment("sandbox")
    .clientId("YOUR_PAYPAL_CLIENT_ID");
    private PayPalHelper(){

    }
    /**
     * Returns one shared instance, creating it on the first call.
     */
    public static PayPalHelper getInstance(){
        if(instance == null){
            synchronized (PayPalHelper.class){
                instance = new PayPalHelper();
            }
        }
        return instance;
    }
    public void startPayPalService(Context context){
        Intent intent = new Intent(context, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        context.startService(intent);
    }
    public void stopPayPalService(Context context){
        context.stopService(new Intent(context, PayPalService.class));
    }
    /**
     * Starts an immediate sale with request code 1, the code handleActivityResult checks. The
     * context must be an Activity because it is cast to one, and price, shipping and tax must be
     * strings BigDecimal accepts, or a NumberFormatException is thrown before anything is
     * launched.
     */
    public void startPayment(Context context,String name,int quantity,String price,String currency,String sku,
                             String shipping,String tax,String custom,String invoice){
        PayPalPayment thingToBuy = buildPayment(name,quantity,price,currency,sku,shipping,tax,
                PayPalPayment.PAYMENT_INTENT_SALE,custom,invoice);
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
        ((Activity)context).startActivityForResult(intent,1);
    }

    /**
     * The payment amount is the item subtotal plus shipping plus tax, the same three parts given
     * to PayPalPaymentDetails; for example a subtotal of 19.98 with shipping "1.00" and tax "0.50"
     * gives 21.48. The sku is also passed as the payment's third constructor argument.
     */
    private PayPalPayment buildPayment(String name,int quantity,String price,String currency,String sku,
                                       String shipping,String tax,String intent,String custom,String invoice){
        PayPalItem[] items =
                {
                        new PayPalItem(name, quantity, new BigDecimal(price), currency,
                                sku)
                };

        BigDecimal subtotal = PayPalItem.getItemTotal(items);

        BigDecimal shippingCost = new BigDecimal(shipping);
        BigDecimal taxCost = new BigDecimal(tax);
        PayPalPaymentDetails paymentDetails = new PayPalPaymentDetails(shippingCost, subtotal, taxCost);
        BigDecimal amount = subtotal.add(shippingCost).add(taxCost);
        PayPalPayment payment = new PayPalPayment(amount, currency, sku,
                intent);
        payment.items(items).paymentDetails(paymentDetails);
        payment.custom(custom);
        payment.invoiceNumber(invoice);

        return payment;
    }
    /**
     * Request code 1 is a payment, 2 a future-payment authorization and 3 a profile-sharing
     * authorization; other request codes, and result codes other than OK, canceled or invalid
     * extras, produce no callback. With RESULT_OK, data must be non-null because it is read
     * unchecked.
     */
    public void handleActivityResult(Context context,int requestCode, int resultCode, Intent data,DoResult result){
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing confirmation produces no callback at all.
                PaymentConfirmation confirm =
                        data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        String paymentDetails = confirm.toJSONObject().toString();
                        Log.e("PayPalHelper", "info:" + paymentDetails);
                        // toString(4) can throw JSONException, which reaches confirmNetWorkError
                        // instead of confirmSuccess.
                        Log.e("PayPalHelper", "payment:"+confirm.getPayment().toJSONObject().toString(4));

                        JSONObject jsonObject = confirm.toJSONObject();
                        if(jsonObject != null){
                            // confirmSuccess fires only when the JSON has a "response" object;
                            // otherwise nothing is reported. optString returns a default rather
                            // than throwing when "id" is absent.
                            JSONObject jsonRes = jsonObject.optJSONObject("response");
                            if(jsonRes != null){
                                String id = jsonRes.optString("id");
                                result.confirmSuccess(paymentDetails,id);
                            }
                        }

                    } catch (JSONException e) {
                        Log.e("PayPalHelper", "an extremely unlikely failure occurred: ", e);
                        result.confirmNetWorkError();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("PayPalHelper", "The user canceled.");
                result.customerCanceled();
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                result.invalidPaymentConfiguration();
                Log.i("PayPalHelper",
                        "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth = data
                        .getParcelableExtra(PayPalFuturePaymentActivity.EXTRA_RESULT_AUTHORIZATION);
                if (auth != null) {
                    try {
                        // The callback fires before serialization, so a JSONException below adds
                        // confirmNetWorkError; the authorization code itself is only logged.
                        result.confirmFuturePayment();
                        Log.i("FuturePaymentExample", auth.toJSONObject()
                                .toString(4));

                        String authorization_code = auth.getAuthorizationCode();
                        Log.i("FuturePaymentExample", authorization_code);

                    } catch (JSONException e) {
                        result.confirmNetWorkError();
                        Log.e("FuturePaymentExample",
                                "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("FuturePaymentExample", "The user canceled.");
                result.customerCanceled();
            } else if (resultCode == PayPalFuturePaymentActivity.RESULT_EXTRAS_INVALID) {
                result.invalidPaymentConfiguration();
                Log.i("FuturePaymentExample",
                        "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        } else if (requestCode == 3) {
            // Under request code 3 results are only logged and no DoResult method is called.
            if (resultCode == Activity.RESULT_OK) {
                PayPalAuthorization auth = data
                        .getParcelableExtra(PayPalFuturePaymentActivity.EXTRA_RESULT_AUTHORIZATION);
                if (auth != null) {
                    try {
                        Log.i("ProfileSharingExample", auth.toJSONObject()
                                .toString(4));

                        String authorization_code = auth.getAuthorizationCode();
                        Log.i("ProfileSharingExample", authorization_code);

                    } catch (JSONException e) {
                        Log.e("ProfileSharingExample",
                                "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i("ProfileSharingExample", "The user canceled.");
            } else if (resultCode == PayPalProfileSharingActivity.RESULT_EXTRAS_INVALID) {
                Log.i("ProfileSharingExample",
                        "Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        }
    }

}
