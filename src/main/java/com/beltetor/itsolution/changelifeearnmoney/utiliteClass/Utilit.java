/*
 * Collects the app's server endpoints and preference key names, along with helpers built around
 * one private SharedPreferences file and one progress dialog. Instance methods read and write that
 * file. It holds login data, with the password kept only as a SHA-256 hex digest, and also the
 * OTP, the verification flag, and the interstitial and banner ad settings that insertKeyData
 * parses from a server array. Each getter supplies a default when its key is absent, so reads made
 * before any write return false, 0, null, "{}", "" or a fallback ad unit id. Static helpers cover
 * toasts, closing resources, an external-storage folder, timestamped file names, dp conversion and
 * tinted bitmaps.
 */
package com.beltetor.itsolution.changelifeearnmoney.utiliteClass;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.widget.Toast;

import com.beltetor.itsolution.changelifeearnmoney.R;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilit {

    public static final String MyPREFERENCES = "MyPref" ;
    public static final String BANNER_AD_ID = "BANNER_AD_ID";
    public static final String INTERSTITIAL_AD_ID = "INTERSTITIAL_AD_ID";
    public static final String MEDIUM_AD_ID = "MEDIUM_AD_ID";
    public static final String AD_SHOW_OR_NOT = "AD_SHOW_OR_NOT";
    public static final String AD_COUNT_TIME = "AD_COUNT_TIME";
    /**
     * Each endpoint below is this host plus a path and a call query parameter, so changing the
     * host moves all requests at once.
     */
    public static final String BASED_URL="https://api-host.example";
    /**
     * Sent as app_id by Presenter.resenrdOTP.
     */
    public static final int APP_ID=7;
    public static  final String LOGIN_URL= BASED_URL+"/photoapp/api.php?call=login7";
    public static  final String REG_URL= BASED_URL+"/photoapp/api.php?call=register7";
    public static final String VERIFY_ACOOUNT = "VERIFY_ACOOUNT";
    public static final String RE_SEND_OTP_URL=BASED_URL+"/photoapp/api.php?call=resend_otp";
    public static final String VERIFY_OTP_URL=BASED_URL+"/photoapp/api.php?call=verify_otp";
    public static final String FORGET_PASS_URL=BASED_URL+"/photoapp/api.php?call=forget_password7";
    public static final String LIVE_TRACKING_URL=BASED_URL+"/photoapp/api.php?call=live_tracking";
    public static final String TRASACTION_LIST_URL=BASED_URL+"/photoapp/api.php?call=transaction_list";
    public static final String BANNER_LIST_URL=BASED_URL+"/photoapp/api.php?call=banner_link";
    public static final String VIDEO_LIST_URL=BASED_URL+"/photoapp/api.php?call=video_link";
    public static final String NEWS_LIST_URL=BASED_URL+"/photoapp/api.php?call=news_list";
    public static final String NEWS_DETAIL_URL=BASED_URL+"/photoapp/api.php?call=news_details";
    public static final String QUESTION_ANS_URL=BASED_URL+"/photoapp/api.php?call=question_answer";
    public static final String ATTEMPT_AD_URL=BASED_URL+"/photoapp/api.php?call=my_attempt_ads";
    public static final String REFERRAL_MASSAGE_LIST_URL=BASED_URL+"/photoapp/api.php?call=referral_message";
    public static final String REFERRAL_LIST_URL=BASED_URL+"/photoapp/api.php?call=referral_list";
    public static final String ATTEMPT_NEWS_URL=BASED_URL+"/photoapp/api.php?call=news_attempt";
    public static final String ADS_URL=BASED_URL+"/photoapp/api.php?call=ads";
    public static final String PAYMENT_METHOD_URL=BASED_URL+"/photoapp/api.php?call=payment_method_added";
    public static final String PAYMENT_METHOD_SELECTION_URL=BASED_URL+"/photoapp/api.php?call=payment_by_default";
    public static final String PAYMENT_METHOD_LIST_URL=BASED_URL+"/photoapp/api.php?call=user_payment_method_list";
    public static final String TOP_TREADING_LIST_URL=BASED_URL+"/photoapp/api.php?call=top_treanding";
    public static final String EARN_CHART_LIST_URL=BASED_URL+"/photoapp/api.php?call=earning_chart";
    public static final String RECENT_VIDEOS_URL=BASED_URL+"/photoapp/api.php?call=resent_video";
    public static final String PRIVACY_POLICY_URL="https://policy-site.example/privacy-policy.html";



    /**
     * Kept exactly as given, while pref uses the application context. The progress dialog is built
     * from this context, so it must be one that can show a dialog, such as an Activity.
     */
    public Context mCcontext;
    /**
     * Created on the first showProgressDialog and reused afterwards, so one Utilit shows at most
     * one dialog at a time.
     */
    ProgressDialog progressDialog;

    SharedPreferences pref ;
    /**
     * getView can return null, in which case the toast keeps its default look instead of the
     * drawable background.
     */
    public static void makeTost(Context mActivityContext, String mString) {
        Toast toast = Toast.makeText(mActivityContext, mString, Toast.LENGTH_SHORT);
        if (toast.getView() != null) {
            toast.getView().setBackgroundResource(R.drawable.button_rippel);
        }
        toast.show();
    }

    public static void comnTost(Context mActivityContext, String mString) {
        Toast toast = Toast.makeText(mActivityContext, mString, Toast.LENGTH_SHORT);
         toast.show();
    }

    /**
     * Returns true only when loginId equals the stored id and the hash of password equals the
     * stored hash. Before any login, or after appLogout removes the hash, the stored value is null
     * and the result is false. A null password throws inside hash.
     */
    public synchronized boolean isLoginData(@NonNull final String loginId, @NonNull final String password) {
        String saveLoginId = pref.getString("login_id", null);
        String savePassword = pref.getString("login_pass", null);


        return loginId.equals(saveLoginId) && hash(password).equals(savePassword);

    }
    /**
     * commit writes synchronously, so a getOtp call right after returns the new value. getOtp
     * returns "" when nothing is stored.
     */
    public synchronized void setOPT(@NonNull final String otp) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("otp", otp);
        editor.commit();
    }

    public synchronized String  getOtp(){
        return pref.getString("otp", "");
    }
    /**
     * Overwrites any earlier login. The password is hashed before it is stored, and response is
     * kept as JSON text for getUserData, so response must not be null.
     */
    public synchronized void insertLoginData(@NonNull final String loginId, @NonNull final String password, boolean isLogin, JSONObject response) {

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("login_id", loginId);
        editor.putString("login_pass",hash(password));
        editor.putBoolean("isLogin",isLogin);
        editor.putString("response",response.toString());
        editor.commit();

    }

    public synchronized String  getUserId(){
      return pref.getString("login_id", null);
    }

    /**
     * Parses the stored text on every call. Before any login the default "{}" yields an empty
     * object, and stored text that is not valid JSON throws JSONException.
     */
    public synchronized JSONObject  getUserData() throws JSONException {
      String respo=pref.getString("response", "{}");
      return new JSONObject(respo);
    }


    public synchronized boolean  isLoginAPP(){
      return pref.getBoolean("isLogin", false);
    }
    /**
     * Only the flag and the hash are cleared. login_id and the stored response remain, so
     * getUserId and getUserData still return the last user.
     */
    public synchronized void  appLogout(){

        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isLogin",false);
        editor.remove("login_pass");
        editor.commit();
    }

    /** SHA-256 of the password in hex, so that the preferences never hold the password itself. */
    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, so -1 gives "ff" and 10 gives
            // "0a". The 32-byte digest therefore always yields 64 characters.
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Java platforms are required to support both SHA-256 and UTF-8, so this branch is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }


    /**
     * Expects {"response":[{"type","key","display","count"}, ...]}. Entries of type "interstitial"
     * or "banner" are saved and all others are skipped. A later entry of the same type overwrites
     * an earlier one.
     */
    public synchronized void insertKeyData(JSONObject jsonObject) {
        try{

            JSONArray jsonArray=jsonObject.getJSONArray("response");
            for(int index=0;index<jsonArray.length();index++){

                 if(jsonArray.getJSONObject(index).getString("type").equals("interstitial")){
                     // Each Add call commits on its own. If a later entry lacks a field, the
                     // JSONException stops the loop, but the entries already saved stay stored.
                     AddIntertitalkeys(jsonArray.getJSONObject(index).getString("key"),
                             jsonArray.getJSONObject(index).getString("display"),
                             jsonArray.getJSONObject(index).getInt("count"));
                 }else if(jsonArray.getJSONObject(index).getString("type").equals("banner")){
                     AddBannerkeys(jsonArray.getJSONObject(index).getString("key"),
                             jsonArray.getJSONObject(index).getString("display"),
                             jsonArray.getJSONObject(index).getInt("count"));
                 }

            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    public synchronized String  getApp_Unit_Id(){
        return "YOUR_ADMOB_APP_ID";
    }
    /**
     * Stores the unit id, then the display flag under AD_SHOW_OR_NOTintertital, then the count
     * under AD_COUNT_TIMEintertital.
     */
    public synchronized void AddIntertitalkeys(String keyStr,String displayStr,int countIn ){

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(INTERSTITIAL_AD_ID, keyStr);
        editor.putString(AD_SHOW_OR_NOT+"intertital",displayStr);
        editor.putInt(AD_COUNT_TIME+"intertital",countIn);
        editor.commit();


    }
    public synchronized String  getAdInterstitial(){
        return pref.getString(INTERSTITIAL_AD_ID, "ca-app-pub-3940256099942544/1033173712");
    }
    public synchronized Boolean  getAdInterstitial_AD_Show(){
        // Only the exact, case-sensitive text "Yes" enables the ad. "yes", "No" or no stored value
        // all give false.
        return pref.getString(AD_SHOW_OR_NOT+"intertital","No").equals("Yes");
    }
    public synchronized int  getAdInterstitial_AD_Conunt(){
        return pref.getInt(AD_COUNT_TIME+"intertital",0);
    }
    /**
     * Stored under AD_COUNT_TIMEintertital_count, which is a separate key from the count saved by
     * AddIntertitalkeys. Returns 0 until setAdInterstitial_AD_Count_Total writes it.
     */
    public synchronized int  getAdInterstitial_AD_Count_Total(){
        return pref.getInt(AD_COUNT_TIME+"intertital"+"_count",0);
    }
    public synchronized void setAdInterstitial_AD_Count_Total(int count ){

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(AD_COUNT_TIME+"intertital"+"_count",count);
        editor.commit();


    }

    /**
     * Uses the same layout as AddIntertitalkeys but with the "banner" suffix, so the two ad types
     * never share keys.
     */
    public synchronized void AddBannerkeys(String keyStr,String displayStr,int countIn ){

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(BANNER_AD_ID, keyStr);
        editor.putString(AD_SHOW_OR_NOT+"banner",displayStr);
        editor.putInt(AD_COUNT_TIME+"banner",countIn);
        editor.commit();


    }
    public synchronized String  getAdBannerAD(){
        return pref.getString(BANNER_AD_ID, "ca-app-pub-3940256099942544/6300978111");
    }
    public synchronized Boolean  getAdBanner_AD_Show(){
        return pref.getString(AD_SHOW_OR_NOT+"banner","No").equals("Yes");
    }
    public synchronized int  getAdBanner_AD_Conunt(){
        return pref.getInt(AD_COUNT_TIME+"banner",0);
    }

    /**
     * Reads the key BANNER_AD_IDmedium, which neither Add method in this class writes. When it is
     * absent the fallback id is returned.
     */
    public synchronized String  getAdMedium(){
        return pref.getString(BANNER_AD_ID+"medium", "ca-app-pub-3940256099942544/224769611");
    }

    /**
     * commit writes before returning, so checkVeryFy sees the new value at once. checkVeryFy
     * returns false until this has been called.
     */
    public void setVerifyAccount(boolean verified){

        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(VERIFY_ACOOUNT,verified);
        editor.commit();


    }
    public boolean checkVeryFy(){

         return pref.getBoolean(VERIFY_ACOOUNT,false);

    }
    public Utilit(Context mContext) {
        this.mCcontext=mContext;
       // getSharedPreferences on the application context returns the same file for every Utilit.
       // The synchronized methods, however, lock only their own instance.
       pref = this.mCcontext.getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    public void showProgressDialog(String msg){
       // Built once and not cancelable, so the back key cannot close it and only
       // dismissProgressDialog hides it. Later calls only change the message and show the dialog
       // again.
       if(progressDialog==null){
           progressDialog = new ProgressDialog(mCcontext, R.style.AppTheme_Dark_Dialog);
           progressDialog.setIndeterminate(false);
           progressDialog.setCancelable(false);
       }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void dismissProgressDialog(){
        // Does nothing before the first show or when the dialog is already hidden.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


    /**
     * Ignores null and prints any close failure instead of rethrowing it, so it can be called from
     * a finally block.
     */
    public static void close(@Nullable final Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    public static void close(@Nullable final Cursor cursor) {
        if (cursor == null) {
            return;
        }
        try {
            cursor.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    public static final String HTTP = "http://";
    public static final String FILE = "file://";
    public static final String FOLDER = "folder://";
    public static final String ABOUT = "about:";

    public static final String GOOGLE_SEARCH = "https://www.google.com/search?client=lightning&ie=UTF-8&oe=UTF-8&q=";
    public static final String ASK_SEARCH = "http://www.ask.com/web?qsrc=0&o=0&l=dir&qo=LightningBrowser&q=";
    public static final String BING_SEARCH = "https://www.bing.com/search?q=";
    public static final String YAHOO_SEARCH = "https://search.yahoo.com/search?p=";
    public static final String STARTPAGE_SEARCH = "https://startpage.com/do/search?language=english&query=";
    public static final String STARTPAGE_MOBILE_SEARCH = "https://startpage.com/do/m/mobilesearch?language=english&query=";
    public static final String DUCK_SEARCH = "https://duckduckgo.com/?t=lightning&q=";
    public static final String DUCK_LITE_SEARCH = "https://duckduckgo.com/lite/?t=lightning&q=";
    public static final String BAIDU_SEARCH = "https://www.baidu.com/s?wd=";
    public static final String YANDEX_SEARCH = "https://yandex.ru/yandsearch?lr=21411&text=";

    public static final String HTTPS = "https://";
    public static final String USER_ID = "745433434565723";

    /**
     * Builds the path <external storage>/<app_name>. mkdir creates only that last folder and its
     * result is ignored, so the path is returned even if the folder could not be made.
     */
    public static String getDirPath(Context context){
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + File.separator
                + context.getResources().getString(R.string.app_name)
        );

        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }
        return mediaStorageDir.getAbsolutePath();
    }

    public static String  createVideoName(){
        // The timestamp pattern gives 15 characters. A name is therefore 21 characters: the
        // timestamp, an underscore and the five-digit number.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return timeStamp+"_"+genFiveDigitNumber();
    }

    public static int genFiveDigitNumber(){
        // Seeded from the clock, so two calls within the same millisecond return the same number.
        // The factor is 1 or 2, which keeps the result in 10000–29999. For example, nextInt(2)=1
        // and nextInt(10000)=42 give 2*10000+42 = 20042.
        Random r = new Random(System.currentTimeMillis());
        return  ((1 + r.nextInt(2)) * 10000 + r.nextInt(10000));
    }

    @NonNull public static String MEMBER_ID = "";


    public static float dpToPixels(final int dp, @NonNull final Context context) {
        // Multiplies by the screen density without rounding, so 16 dp at density 2.0 gives 32.0
        // px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @NonNull
    private static Drawable getVectorDrawable(@NonNull final Context context, final int drawableId) {
        final Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, drawableId);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // we need a compatible version, as we are using app compat for our vector stuff
            return DrawableCompat.wrap(drawable).mutate();
        }
        return drawable;
    }

    @NonNull
    private static Bitmap getBitmapFromVectorDrawable(@NonNull final Context context, final int drawableId) {
        final Drawable drawable = getVectorDrawable(context, drawableId);
        // The bitmap takes the drawable's intrinsic size. The drawable must therefore report a
        // positive width and height, or createBitmap throws.
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @NonNull
    public static Bitmap getThemedBitmap(@NonNull final Context context, @DrawableRes final int drawableId,
                                         final boolean darkTheme) {
        int color;
        if (darkTheme) {
            color = getIconDarkThemeColor(context);
        } else {
            color = getIconLightThemeColor(context);
        }

        final Bitmap bitmap = getBitmapFromVectorDrawable(context, drawableId);
        final Bitmap themedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        final Paint paint = new Paint();
        // SRC_IN keeps the source alpha and replaces the colour of every visible pixel, so the
        // icon keeps its shape and becomes a single flat tint.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

        final Canvas canvas = new Canvas(themedBitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // The intermediate bitmap is freed here, and the caller owns the one that is returned.
        bitmap.recycle();

        return themedBitmap;
    }

    @ColorInt
    public static int getIconLightThemeColor(@NonNull final Context context) {
        return ContextCompat.getColor(context, R.color.colorAccent1);
    }

    @ColorInt
    public static int getDarkThemeColor(@NonNull final Context context) {
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }
    @ColorInt public static int getLightThemeColor(@NonNull final Context context) {
        return ContextCompat.getColor(context, R.color.colorPrimaryDark);
    }
    @ColorInt public static int getIconDarkThemeColor(@NonNull final Context context) {
        return ContextCompat.getColor(context, R.color.colorPrimaryDarkDown);
    }

}
