/*
 * Runs a translator screen that translates text typed or dictated into the input between a stored
 * pair of language codes. Each translation is first looked up in a local database and otherwise
 * fetched as JSON from a remote service, then cached. onCreate wires the views, restores the
 * language pair from SharedPreferences and sets up analytics, banner and interstitial ads, the
 * social buttons and push registration; the button listeners then start the AsyncTask subclasses.
 * Fields such as fromCode, toCode and _db are read both on the UI thread and in background tasks.
 * The ad network for banners and interstitials is picked at runtime from a number returned by a
 * remote config request, and onDestroy sets itsOut so that late ad callbacks stop showing
 * anything.
 */
package traductor.espanol.ruso;

import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.LikeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusOneButton;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import traductor.espanol.ruso.gcm.BackendHandler;
import traductor.espanol.ruso.gcm.GCMHandler;
import traductor.espanol.ruso.gcm.LocalSharedPrefManager;
import traductor.espanol.ruso.gcm.TaskListener;

public class MainActivity extends ActionBarActivity {
    /**
     * Static fields belong to the class rather than to one screen instance, so the values assigned
     * in onCreate stay reachable through the class name from listeners and tasks that outlive the
     * call.
     */
    public static GoogleAnalytics analytics;
    /**
     * Created in onCreate from the analyticsAccount resource; sendEvent dereferences it, so no
     * event may be sent before onCreate has assigned it.
     */
    public static Tracker t;
    public static final int INDEX = 1;
    public static MainActivity instance;
    public static SharedPreferences sharedPreferences;
    public static boolean showLike;
    public static boolean showGP;
    public static String URL_PLUS;
    public static Context ctx;
    /**
     * Filled from the account picker result in onActivityResult; it stays empty when the picker is
     * cancelled or never shown.
     */
    public static String accountName ="";
    public static GoogleApiClient mPlusClient;
    /**
     * Set false in onCreate and true in onDestroy; every ad callback and the interstitial selector
     * check it so no ad is shown for a screen that is already gone.
     */
    public static boolean itsOut = false;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private static final int PLUS_ONE_REQUEST_CODE = 0;
    private static final int REQUEST_CODE_EMAIL=11;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerListener;
    boolean isWorking;
    ListView listView;

    /**
     * Database Helper class object
     */
    DatabaseHelper _db=null;

    /**
     * Single player reused for text-to-speech playback; each listen click calls reset() on it
     * before setting a new data source.
     */
    MediaPlayer mp;

    /**
     * Language codes for which the listen button tries its fallback speech endpoint after the
     * primary one fails; toCode must match an entry exactly, e.g. "zh-CHS" but not "zh".
     */
    String[] tts2langs={"en","es","de","fr","it","ja","ko","pl","pt","ru","zh-CHS"};

    //translatable languages
    String[] _languages;
    /**
     * Parallel to _languages: the same index gives a language's display name in one array and its
     * service code in the other, so both arrays must keep the same order and length.
     */
    String[] _languages_codes;

    //Main's elements

    ImageButton btnTranslate;
    /**
     * The buttons below are looked up in onCreate, and every listener is attached there, so none
     * of them may be touched before setContentView and the findViewById calls.
     */
    ImageButton btnChange;
    ImageButton btnListen;
    ImageButton btnMic;
    ImageButton btnCopy;
    ImageButton btnShare;
    ImageButton btnMore;
    ImageButton btnDelete;

    TextView txtFromLang;
    TextView txtToLang;
    TextView translateResult;

    EditText userInput;
    ProgressBar progressBar;

    //Strings to store Languages to and from.
    String fromLang;
    /**
     * fromCode and toCode are sent to the translation service and used as the database cache key,
     * while fromLang and toLang are only shown; btnChange swaps both pairs together to keep them
     * matched.
     */
    String toLang;
    String fromCode;
    String toCode;

    //Social networks
    //PlusOne
    PlusOneButton mPlusOneButton;
    //Facebook LIKE
    LikeView likeView;
    //Linear layout to contain both social items
    LinearLayout socialContainer;

    //Adapters and objects
    MyAdapter myAdapter;
    /**
     * Holds the most recently started translation task; every translate click replaces it with a
     * new instance because an AsyncTask can execute only once.
     */
    AT_Translate translate;

    com.google.android.gms.ads.AdView mAdView;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    com.facebook.ads.AdView fAdView;
    com.facebook.ads.InterstitialAd fInterstitialAd;
    CallbackResponse callbackResponse;

    /**
     * Threshold for the persisted "intersticialCount": once the count has reached 2, the next
     * translate click resets it to 0 and requests an interstitial.
     */
    final int REQUIRED_TO_INTERSTICIAL = 2;

    /**
     * Per-instance flag that makes the first translate click after each launch request an
     * interstitial without waiting for the counter.
     */
    boolean firstTime=true;
    /**
     * Check compatibility with Google Play Services
     * */
    private boolean checkPlayServices() {
        // Returns true only when Play services report SUCCESS; a user-fixable error shows the
        // platform dialog, any other error finishes the activity, and both return false so
        // registerGCM skips push registration.
        int resultCode =
                GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Creates a fresh Facebook interstitial and shows it as soon as it loads; if loading fails it
     * falls back to a MobileCore interstitial, and both paths are skipped once itsOut is set. Each
     * step is logged through sendEvent under the Facebook or FacebookAds category.
     */
    private void loadFBInterstitialAd()
    {
        sendEvent("Facebook","Asked");
        fInterstitialAd = new InterstitialAd(MainActivity.this, getResources().getString(R.string.facebookInterstitial));
        // Set the listener to use
        fInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                sendEvent("FacebookAds","Displayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                sendEvent("FacebookAds","Dismissed");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                sendEvent("FacebookAds","Error");
                if(!MainActivity.itsOut) {
                    MobileCore.showInterstitial(MainActivity.this, null, callbackResponse);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                sendEvent("FacebookAds","Loaded");
                if(!MainActivity.itsOut) fInterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                sendEvent("FacebookAds","Clicked");
            }
        });
        // Load the interstitial ad
        fInterstitialAd.loadAd();
    }

    /**
     * Loads an AdMob interstitial into the instance created in onCreate and shows it from
     * onAdLoaded; a load failure falls back to a MobileCore interstitial unless the activity is
     * already destroyed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        sendEvent("AdMob","Asked");
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                sendEvent("AdMob","Loaded");
                if(!MainActivity.itsOut) mInterstitialAd.show();
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                sendEvent("AdMob","Open");
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                sendEvent("AdMob","Left App");
                super.onAdLeftApplication();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                sendEvent("AdMob","Failed");
                if(!MainActivity.itsOut) {
                    MobileCore.showInterstitial(MainActivity.this, null, callbackResponse);
                }
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                sendEvent("AdMob","Closed");
            }
        });
    }

    /**
     * Connects the Google Plus client only while the +1 button is enabled, because mPlusClient is
     * built in onCreate only when showGP is true; onStop disconnects it under the same condition.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(showGP) {
            //Connect your client for +1 button analytics
            mPlusClient.connect();
        }
    }

    /**
     * Sends one analytics event through the shared tracker t with the given category and action
     * strings.
     */
    void sendEvent(String category,String action){
        t.send(new HitBuilders.EventBuilder().setAction(action).setCategory(category).build());
    }


    /**
     * Builds the whole screen in order: preferences first, because showGP and showLike decide how
     * the social views are set up. Then come the database, ads, analytics and drawer, then the
     * language pair and the button listeners, and finally push registration and the account
     * picker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        instance=MainActivity.this;
        ctx=this;
        itsOut=false;

        // The single preferences file holds the social button flags, the language pair, the
        // interstitial counter, the recognizer language and the push registration flag.
        sharedPreferences=getSharedPreferences("myPreferences", MODE_PRIVATE);
        showGP=sharedPreferences.getBoolean("showGP",true);
        showLike=sharedPreferences.getBoolean("showLike",true);
        // Store page address for this package, passed to the +1 button in onResume.
        URL_PLUS="https://market.android.com/details?id="+getPackageName();


        // The database is created here before any translation task can call openDatabase on it.
        _db=new DatabaseHelper(this);
        _db.createDatabase();


        //Facebook LIKE button management(shows/hide dinamically with preferences)
        com.facebook.FacebookSdk.sdkInitialize(MainActivity.this);
        // The like button is configured only while showLike is true; once a Facebook result comes
        // back, onActivityResult sets showLike false permanently and it stays hidden from then on.
        likeView = (LikeView) findViewById(R.id.like_view);
        if(showLike)
        {
            likeView.setForegroundColor(Color.YELLOW);
            likeView.setLikeViewStyle(LikeView.Style.BOX_COUNT);
            likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);
            likeView.setHorizontalAlignment(LikeView.HorizontalAlignment.CENTER);
            likeView.setObjectIdAndType(getResources().getString(R.string.fb_url), LikeView.ObjectType.PAGE);


        }
        else{
            likeView.setVisibility(View.GONE);
        }

        //Google plus one button
        mPlusOneButton=(PlusOneButton)findViewById(R.id.plus_one_button);
        // The Plus client exists only when showGP is true, and onStart, onStop and onResume all
        // check showGP before touching it.
        if(showGP)
        {
            mPlusClient = new GoogleApiClient.Builder(MainActivity.this).addApi(Plus.API).build();
        }
        else{
            mPlusOneButton.setVisibility(View.GONE);
        }
        //linear layout to contain social items
        //hidden when neither item is enabled in preferences.
        socialContainer=(LinearLayout) findViewById(R.id.socialContainer);
        // The container is hidden only when both social items are disabled; onActivityResult
        // repeats this check whenever one of them gets turned off.
        if(!showLike && !showGP)
        {
            socialContainer.setVisibility(View.GONE);
        }

        //Loading and showing ADs
        mAdView=(com.google.android.gms.ads.AdView)findViewById(R.id.adView);


        //Request for FB ads
        fAdView = new com.facebook.ads.AdView(MainActivity.this, getResources().getString(R.string.facebookBanner), AdSize.BANNER_HEIGHT_50);

        // Started only after fAdView is constructed, because choices 3 and 4 in showBanner add
        // that view to the layout.
        new showBanner().execute();

        // Only the interstitial instance and its unit id are prepared here; loading waits until
        // requestNewInterstitial is chosen after a translate click.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intersticial_ad_unit_id));


        // MobileCore must be initialised before any fallback path calls
        // MobileCore.showInterstitial.
        MobileCore.init(this, getResources().getString(R.string.mobileCoreId), MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);

        //Initializing Appirater for rating requests
        Appirater.appLaunched(this);

        //Creating analytics tracker
        analytics=GoogleAnalytics.getInstance(this);
        // The tracker is enabled for exception reporting, advertising id collection and automatic
        // activity tracking, then sends one Load event under category ES_EN.
        t=analytics.newTracker(getResources().getString(R.string.analyticsAccount));
        t.enableExceptionReporting(true);
        t.enableAdvertisingIdCollection(true);
        t.enableAutoActivityTracking(true);
        t.enableAdvertisingIdCollection(true);
        t.setScreenName("Main screen");
        t.send(new HitBuilders.EventBuilder().setCategory("ES_EN").setAction("Load").build());

        // Created once here and reused by the listen button for every playback.
        mp = new MediaPlayer();

        //Our global objects needed to work
        drawerLayout=(DrawerLayout)findViewById(R.id.drawerLayout);

        // Drawer toggle that hides the soft keyboard on every drawer state change, so the keyboard
        // does not cover the menu while it slides.
        drawerListener=new ActionBarDrawerToggle(this,drawerLayout,R.string.openNav,R.string.closeNav){
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(ctx.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(userInput.getWindowToken(), 0);
            }
        };
        // The same toggle also handles configuration changes, syncState in onPostCreate and Home
        // clicks in onOptionsItemSelected.
        drawerLayout.setDrawerListener(drawerListener);
        //Adding support for the app icon state...
        getSupportActionBar().setHomeButtonEnabled(true);
        // Together with the toggle, this turns the action bar's Home button into the drawer
        // opener.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView=(ListView)findViewById(R.id.drawerList);
        myAdapter=new MyAdapter(this);
        listView.setAdapter(myAdapter);

        // Drawer positions 0 to 3 each open a fixed web page in a browser and other positions do
        // nothing; in every case the drawer is then closed if it is still open.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position)
                {
                    case 0:{
                        Uri _uri=Uri.parse("http://www.bit.ly/cursoen");
                        Intent outIntent=new Intent(Intent.ACTION_VIEW,_uri);
                        startActivity(outIntent);
                    }
                    break;
                    case 1:{
                        Uri _uri=Uri.parse("http://www.apps-search.example/?utm_source=app&utm_medium=menu&utm_campaign=crosslink");
                        Intent outIntent=new Intent(Intent.ACTION_VIEW,_uri);
                        startActivity(outIntent);
                    }
                    break;
                    case 2:{
                        Uri _uri=Uri.parse("http://www.games-portal.example/movil/?utm_source=app&utm_medium=menu&utm_campaign=crosslink");
                        Intent outIntent=new Intent(Intent.ACTION_VIEW,_uri);
                        startActivity(outIntent);
                    }
                    break;
                    case 3:{
                        Uri _uri=Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer&utm_source=app&utm_medium=menu&utm_campaign=crosslink");
                        Intent outIntent=new Intent(Intent.ACTION_VIEW,_uri);
                        startActivity(outIntent);
                    }

                    break;
                    default:
                        //do nothing;
                        break;
                }
                if(drawerLayout.isDrawerOpen(Gravity.LEFT))
                    drawerLayout.closeDrawer(Gravity.LEFT);

            }
        });


        // Shared busy flag set by translation and delete; it only gates whether the delete button
        // starts the input-clearing animation.
        isWorking=false;

        //Setting texts for initial loading.
        _languages=getResources().getStringArray(R.array.languages);
        // The default pair comes from the integer resources firstLangIndex and secondLangIndex,
        // indexed into both parallel arrays; any values saved by btnChange override them.
        _languages_codes=getResources().getStringArray(R.array.languages_codes);


        // Names and codes are read separately but always written together in btnChange, so they
        // stay a matching pair.
        fromLang = sharedPreferences.getString("fromLang", _languages[getResources().getInteger(R.integer.firstLangIndex)]);
        toLang = sharedPreferences.getString("toLang", _languages[getResources().getInteger(R.integer.secondLangIndex)]);
        fromCode = sharedPreferences.getString("fromCode", _languages_codes[getResources().getInteger(R.integer.firstLangIndex)]);
        toCode = sharedPreferences.getString("toCode", _languages_codes[getResources().getInteger(R.integer.secondLangIndex)]);

        userInput=(EditText)findViewById(R.id.userInput);
        translateResult=(TextView)findViewById(R.id.translateResult);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        txtFromLang=(TextView)findViewById(R.id.txtFromLang);
        txtToLang=(TextView)findViewById(R.id.txtToLang);
        btnTranslate=(ImageButton)findViewById(R.id.btnTranslate);
        btnChange=(ImageButton)findViewById(R.id.btnChange);
        btnListen=(ImageButton)findViewById(R.id.btnListen);
        btnMic=(ImageButton)findViewById(R.id.btnMic);
        btnCopy=(ImageButton)findViewById(R.id.btnCopy);
        btnShare=(ImageButton)findViewById(R.id.btnShare);
        btnDelete=(ImageButton)findViewById(R.id.btnDelete);
        btnMore=(ImageButton)findViewById(R.id.btnMore);

        // Only the display names are shown; the codes stay internal for requests and cache keys.
        txtFromLang.setText(fromLang);
        txtToLang.setText(toLang);

        // Each click starts a new translation task and counts toward an interstitial ad.
        btnTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task constructor copies the input text right away on the UI thread, so edits
                // made afterwards do not change what gets translated.
                translate=new AT_Translate();
                translate.execute();
                final AT_Translate task=translate;
                // Watchdog: 10*1000 ms = 10 seconds after the click, a task still RUNNING is
                // cancelled and the no-internet message is shown. A cancelled AsyncTask does not
                // run onPostExecute, so no result is written.
                Handler handler=new Handler();

                handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(task.getStatus()== AsyncTask.Status.RUNNING)
                                            {
                                                task.cancel(true);
                                                Toast.makeText(MainActivity.this.getApplicationContext(),MainActivity.this.getResources().getString(R.string.no_internet_msg),Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                        , 10*1000);

                // Persisted counter rule traced: first click after launch requests an ad at once
                // (firstTime); then clicks raise the count 0→1→2, and the click that finds 2
                // resets it to 0 and requests an ad, so after the first ad every third click shows
                // one.
                if(MainActivity.sharedPreferences.getInt("intersticialCount", 0)>=REQUIRED_TO_INTERSTICIAL)
                {
                    SharedPreferences.Editor editor=MainActivity.sharedPreferences.edit();
                    editor.putInt("intersticialCount", 0);
                    editor.apply();
                    // getInterstitialID asks a remote config which network to use, then loads the
                    // interstitial through requestNewInterstitial, loadFBInterstitialAd or
                    // MobileCore.
                    new getInterstitialID().execute();

                    if(firstTime)
                    {
                        firstTime=false;
                    }

                }
                else{
                    // On the first click the counter is left unchanged, so it resumes from its
                    // persisted value on the next click.
                    if(firstTime)
                    {
                        new getInterstitialID().execute();
                        firstTime=false;
                    }
                    else
                    {
                        SharedPreferences.Editor editor=MainActivity.sharedPreferences.edit();
                        editor.putInt("intersticialCount", MainActivity.sharedPreferences.getInt("intersticialCount", 0) + 1);
                        editor.apply();
                    }

                }
            }
        });

        // Reverses the translation direction: swaps codes and names, saves them so the pair
        // survives restarts, swaps the input and result texts, and briefly dims the changed views.
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String _aux=fromCode;
                fromCode=toCode;
                toCode= _aux;

                _aux=fromLang;
                fromLang=toLang;
                toLang=_aux;

                txtFromLang.setText(fromLang);
                txtToLang.setText(toLang);

                // All four keys are written in one editor so the saved names and codes always
                // change together.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("fromLang", fromLang);
                editor.putString("toLang", toLang);
                editor.putString("fromCode", fromCode);
                editor.putString("toCode", toCode);
                editor.apply();

                // The previous result becomes the new input, which is the source text for the
                // reversed direction.
                _aux=translateResult.getText().toString();
                translateResult.setText(userInput.getText().toString());
                userInput.setText(_aux);

                // With repeatCount 1 and REVERSE mode the alpha goes 1→0.8→1, i.e. 250 ms each
                // way, 500 ms in all.
                ObjectAnimator anim = ObjectAnimator.ofFloat(txtFromLang, "alpha", 1f, 0.8f);
                anim.setRepeatCount(1);
                anim.setRepeatMode(ValueAnimator.REVERSE);
                anim.setDuration(250);

                ObjectAnimator anim2 = ObjectAnimator.ofFloat(txtToLang, "alpha", 1f, 0.8f);
                anim2.setRepeatCount(1);
                anim2.setRepeatMode(ValueAnimator.REVERSE);
                anim2.setDuration(250);

                anim.start();
                anim2.start();


                // The text views pulse deeper (to 0.6) only if either of them has text, since
                // swapping two empty fields changes nothing visible.
                if(userInput.getText().length()>0 || translateResult.getText().length()>0)
                {
                    ObjectAnimator anim3 = ObjectAnimator.ofFloat(translateResult, "alpha", 1f, 0.6f);
                    anim3.setRepeatCount(1);
                    anim3.setRepeatMode(ValueAnimator.REVERSE);
                    anim3.setDuration(250);

                    ObjectAnimator anim4 = ObjectAnimator.ofFloat(userInput, "alpha", 1f, 0.6f);
                    anim4.setRepeatCount(1);
                    anim4.setRepeatMode(ValueAnimator.REVERSE);
                    anim4.setDuration(250);

                    anim3.start();
                    anim4.start();

                }
            }
        });
        // Plays the translated text through an online speech endpoint, trying a second endpoint
        // only for languages listed in tts2langs; playback only starts when the input field is not
        // empty.
        btnListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userInput.getText().length()>0) {
                    //encode special characters like accen and enyes
                    String encodedURL="";
                    try {
                        // URL-encoding keeps accents, spaces and ñ intact in the query string; if
                        // encoding throws, an empty query is sent.
                        encodedURL= URLEncoder.encode(translateResult.getText().toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    try{
                        // reset() returns the shared player to its idle state, which setDataSource
                        // requires after any earlier playback.
                        mp.reset();
                        mp.setDataSource("http://translate.google.com/translate_tts?tl="+toCode+"&q="+encodedURL+"&total=1&idx=0&client=t");
                        // prepare() is synchronous, so the click handler waits here until the
                        // stream is buffered or an IOException is thrown.
                        mp.prepare();
                        mp.start();


                    }
                    catch (IOException e)
                    {
                        // The fallback is tried only when toCode matches an entry of tts2langs
                        // exactly; otherwise, or when the fallback also fails, the user gets the
                        // noTextToSpeech message.
                        boolean langAvailable=false;
                        for(String s:tts2langs){
                            if(s.equals(toCode)){
                                langAvailable=true;
                            }
                        }
                        if(langAvailable)
                        {
                            try {
                                mp.reset();
                                mp.setDataSource("http://www.speech-server.example:1313/?l=" + toCode + "&t=" + encodedURL);
                                mp.prepare();
                                mp.start();
                            } catch (IOException ex) {
                                Toast.makeText(MainActivity.this.getApplicationContext(),getResources().getString(R.string.noTextToSpeech),Toast.LENGTH_LONG).show();
                            }
                        }
                        else{
                            Toast.makeText(MainActivity.this.getApplicationContext(),getResources().getString(R.string.noTextToSpeech),Toast.LENGTH_LONG).show();
                        }

                        e.printStackTrace();
                    }

                }
            }
        });
        // Starts the system speech recognizer with request code 2, which onActivityResult
        // recognises to fill the input and translate it.
        btnMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent _intent=new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                _intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,getClass().getPackage().getName());
                _intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // Up to five candidate transcriptions are requested, but onActivityResult only
                // uses the first.
                _intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS,5);
                // Passes the stored languagePreference as the recognition language when that read
                // does not give back the "null" default string.
                if(sharedPreferences.getString("languagePreference", "null")!= "null")
                    _intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,sharedPreferences.getString("languagePreference","null"));

                startActivityForResult(_intent, 2);
            }
        });
        // Copies the result text to the clipboard, using the old text clipboard below Honeycomb
        // and a plain-text ClipData from Honeycomb on; nothing happens when the result is empty.
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(translateResult.getText().length()>0) {
                    String resultString = translateResult.getText().toString();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getApplicationContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(resultString);

                    } else {
                        android.content.ClipData clip = android.content.ClipData
                                .newPlainText("text", resultString);
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getApplicationContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(clip);
                    }
                    Toast.makeText(getApplicationContext(), R.string.toast_copy, Toast.LENGTH_LONG).show();
                }
            }
        });
        // Clears both fields with colour fades: the input text fades black→white and is then
        // emptied, and the result text fades white→green (#00bf59) and is then emptied. Each
        // colour is reset in onAnimationEnd so the next text shows normally.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isWorking guard applies only to the input animation, so repeated taps do not
                // start overlapping fades on the input; the result fade below runs on every tap.
                if(!isWorking) {
                    isWorking = true;
                    Integer colorFrom = Color.parseColor("#000000");
                    Integer colorTo = Color.parseColor("#FFFFFF");
                    // ArgbEvaluator blends each colour channel separately, so the fade passes
                    // through greys instead of jumping between raw integer values.
                    ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                    colorAnimation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            // The text is cleared only after the fade ends, so the disappearing
                            // text stays visible while it fades.
                            userInput.setText("", TextView.BufferType.NORMAL);
                            userInput.setTextColor(Color.parseColor("#000000"));
                            isWorking = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            // The animated value is an ARGB int produced by ArgbEvaluator and is
                            // applied as the text colour on every frame.
                            userInput.setTextColor((int) animator.getAnimatedValue());
                        }
                    });
                    colorAnimation.start();
                }
                // This fade runs outside the isWorking guard, so it starts on every tap, even
                // while an earlier fade is still running.
                Integer colorFrom = Color.parseColor("#FFFFFF");
                Integer colorTo = Color.parseColor("#00bf59");
                ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                colorAnimation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Clearing the result after its fade finishes and resetting the colour to
                        // white keeps later translations readable.
                        translateResult.setText("", TextView.BufferType.NORMAL);
                        translateResult.setTextColor(Color.parseColor("#FFFFFF"));
                        isWorking = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        translateResult.setTextColor((int) animator.getAnimatedValue());
                    }
                });
                colorAnimation.start();

            }
        });
        // Shares the result text as text/plain through the system chooser, but only when the
        // result is longer than one character.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(translateResult.getText().length()>1) {

                    String resultString = translateResult.getText().toString();

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, resultString);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);

                }
            }
        });
        // Opens the moreUrl resource in whatever app handles ACTION_VIEW for it.
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri _uri=Uri.parse(getResources().getString(R.string.moreUrl));
                Intent outIntent=new Intent(Intent.ACTION_VIEW,_uri);
                startActivity(outIntent);
            }
        });

        // The sender id and server base url are written to local preferences before registerGCM
        // runs.
        LocalSharedPrefManager.saveSenderId(MainActivity.this, getResources().getString(R.string.senderId));
        LocalSharedPrefManager.saveBaseUrl(MainActivity.this, getResources().getString(R.string.serverUrl));

        // Registration is attempted on every launch until the backend confirms it, which clears
        // the registerUser flag.
        registerGCM();

        // When Play services are available, the account picker runs and its choice comes back in
        // onActivityResult under REQUEST_CODE_EMAIL; a missing picker activity is ignored, and
        // otherwise the Play services error dialog is shown.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        if(status==ConnectionResult.SUCCESS) {
            try {
                // Only Google account types are offered, and the picker is always shown rather
                // than skipped when there is just one account.
                Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE}, false, null, null, null, null);
                startActivityForResult(intent, REQUEST_CODE_EMAIL);
            } catch (ActivityNotFoundException e){
            }
        } else {

            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
            dialog.show();
        }


    }

    /**
     * Registers for push messages, then sends the returned id to the backend; a backend reply of
     * "1" sets registerUser false so later launches skip the whole exchange.
     */
    public void registerGCM()
    {
        // Both conditions must hold: Play services usable (checkPlayServices may finish the
        // activity otherwise) and registerUser still true, its default when the key is absent.
        if (checkPlayServices() && sharedPreferences.getBoolean("registerUser",true)) {

            GCMHandler.getInstance(MainActivity.this).registerGCM(new TaskListener() {
                @Override
                public void onSuccess(final String returnedRegId) {

                    // Register the id with the backend
                    if (returnedRegId != null && !returnedRegId.isEmpty()) {
                        // An empty or null registration id is never sent to the backend.
                        BackendHandler.getInstance(getApplicationContext()).registerBackend(returnedRegId, new TaskListener() {
                                    @Override
                                    public void onSuccess(String msg) {

                                        try
                                        {
                                            if(msg != null)
                                            {
                                                // Only a reply that parses to exactly 1 counts as
                                                // registered; a reply like "0" or non-numeric text
                                                // leaves registerUser true, and the parse exception
                                                // is swallowed, so registration is retried on the
                                                // next launch.
                                                if(Integer.parseInt(msg)==1){
                                                    //Registered on server
                                                    SharedPreferences.Editor editor = MainActivity.sharedPreferences.edit();
                                                    editor.putBoolean("registerUser", false);
                                                    editor.apply();
                                                }
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                        }
                                    }

                                    @Override
                                    public void onFail(String ex) {

                                    }
                                }
                        );
                    }
                }

                @Override
                public void onFail(String ex) {

                }
            });
        } else {
            // Reached when Play services are unusable or the user is already registered; both
            // cases log the same message.
            Log.i("GCM", "No valid Google Play Services APK found.");
        }
    }

    /**
     * Forwards configuration changes to the drawer toggle so its indicator matches the new
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerListener.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle indicator with the drawer state after the view hierarchy has been
        // restored.
        drawerListener.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * The drawer toggle gets the first chance at each item; only items it does not consume are
     * matched against the menu ids below.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        if(!drawerListener.onOptionsItemSelected(item))
        {
            int id = item.getItemId();

            //noinspection SimplifiableIfStatement
            switch (id) {
                // The settings and privacy screens are both opened with the same custom enter and
                // exit animation pair.
                case R.id.action_config:
                    Intent i = new Intent(this, configActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.animation2, R.anim.animation1);
                    return true;
                case R.id.action_privacy:
                    Intent i2 = new Intent(this, PrivacyActivity.class);
                    startActivity(i2);
                    overridePendingTransition(R.anim.animation2, R.anim.animation1);
                    return true;
                case R.id.action_feedback:
                    //Picking a app to send mail intent
                    Intent intent=new Intent(Intent.ACTION_SENDTO);
                    // ACTION_SENDTO with a mailto data Uri limits the choice to mail apps; the
                    // subject is fixed and the body starts empty.
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Form from app");
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    intent.setData(Uri.parse("mailto:support@translator.example"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                default:
                    break;


            }

            // Items not consumed above are passed on to the default handling.
            return super.onOptionsItemSelected(item);
        }
        else
        {
            // The toggle already handled the Home click by opening or closing the drawer.
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //check compatibility for +1
        if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS && showGP) {
            // Refresh the state of the +1 button each time the activity receives focus.
            mPlusOneButton.initialize(URL_PLUS, new PlusOneButton.OnPlusOneClickListener() {
                // Re-initialised on every resume so the +1 button shows the current state. A click
                // while the Plus client is disconnected only reconnects it; a click while
                // connected launches the +1 flow with PLUS_ONE_REQUEST_CODE, which
                // onActivityResult treats as done.
                @Override
                public void onPlusOneClick(Intent intent) {
                    if(!mPlusClient.isConnected())
                    {
                        //if not connected try to connect again
                        mPlusClient.connect();
                    }
                    else{
                        MainActivity.this.startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);
                    }
                }
            });
        }
        // Facebook app activation is reported here and deactivation in onPause, both only while
        // the like button is enabled.
        if(showLike)
        {
            AppEventsLogger.activateApp(this, getResources().getString(R.string.facebook_app_id));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the connect call in onStart under the same showGP condition.
        if(showGP) {
            // Disconnecting from google plus services
            mPlusClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any ad callback that arrives after this point sees itsOut and does not show an ad.
        itsOut = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Mirrors onResume so app events are reported in activate/deactivate pairs.
        if(showLike)
        {
            AppEventsLogger.deactivateApp(this, getResources().getString(R.string.facebook_app_id));
        }
    }

    /**
     * Handles results by request code: account picker, Facebook like, +1 button and speech
     * recognition; several checks are independent ifs, so one result can match more than one
     * branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CODE_EMAIL && resultCode==RESULT_OK)
        {
            // Stored in the static field; it stays empty if the picker was cancelled.
            accountName=data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        }
        // Any Facebook result, whatever its result code, disables the like button permanently by
        // saving showLike false.
        if(FacebookSdk.isFacebookRequestCode(requestCode))
        {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("showLike", false);
            editor.apply();
            showLike = false;
            likeView.setVisibility(View.GONE);
            if(!showGP)
                socialContainer.setVisibility(View.GONE);
        }
        // A successful +1 result disables the +1 button permanently, and the container is hidden
        // too when the like button is already gone.
        if (requestCode == PLUS_ONE_REQUEST_CODE && resultCode == RESULT_OK) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("showGP", false);
            editor.apply();
            showGP = false;
            mPlusOneButton.setVisibility(View.GONE);
            if(!showLike)
                socialContainer.setVisibility(View.GONE);
        }
        // Request code 2 is the speech recognizer started by btnMic; a null intent, as on cancel,
        // skips this branch.
        if(requestCode==2 && data!=null)
        {
            ArrayList<String> results=data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String theResult=results.get(0);
            // Capitalises only the first letter and lowercases the rest, e.g. "HELLO World"
            // becomes "Hello world".
            theResult=Character.toUpperCase(theResult.charAt(0))+theResult.subSequence(1,theResult.length()).toString().toLowerCase();
            userInput.setText(theResult,TextView.BufferType.NORMAL);
            // Simulating the click runs the normal translate path, including the timeout watchdog
            // and the interstitial counter.
            btnTranslate.performClick();
        }
    }

    /* Class my AsyncTask */
    public class AT_Translate extends AsyncTask<Void,Void,Void> {
        /**
         * Translation task: the constructor copies the input text on the UI thread, doInBackground
         * tries the database cache and then the online service, and onPostExecute shows the
         * title-cased result. sResult, fromDB, madeTranslatation and noInternetCon carry the
         * outcome from the background thread to onPostExecute.
         */
        JSONArray jResult=null;
        String sResult;
        String encodedURL;
        boolean fromDB=false;
        boolean madeTranslatation=false;
        boolean noInternetCon;
        String text;


        /**
         * Runs on the UI thread when the click handler creates the task, so reading the EditText
         * here is allowed, unlike in doInBackground.
         */
        public AT_Translate(){
            text=userInput.getText().toString();
            sResult="";
            encodedURL="";
            noInternetCon=false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The keyboard is hidden and the spinner shown only when there is text; an empty input
            // makes doInBackground skip all work.
            if(userInput.getText().length()>0) {
                //get keyboard manager instance
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(ctx.INPUT_METHOD_SERVICE);
                //hide keyboard
                imm.hideSoftInputFromWindow(userInput.getWindowToken(), 0);
                isWorking=true;
                madeTranslatation = false;
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Cache first: getExistentTranslation with the same (fromCode, toCode, text) key answers
         * without the network. On a miss, a connectivity check precedes the request, and a
         * non-empty result that differs from the input is stored for next time.
         */
        @Override
        protected Void doInBackground(Void... params) {

            // An empty input skips both the database and the network, so onPostExecute only hides
            // the spinner.
            int length=text.length();
            try{
                if(length>0)
                {
                    // The database is opened on the background thread; an SQLException here or in
                    // the lookup ends up in the catch below and leaves sResult empty.
                    _db.openDatabase();
                    //check if this transaction is already here
                    String tranResult=_db.getExistentTranslation(fromCode,toCode,text);
                    // A cache hit marks the translation as made without touching the network.
                    if(tranResult!=null)
                    {
                        fromDB=true;
                        madeTranslatation=true;
                        sResult=tranResult;

                    }
                    else{
                        fromDB=false;
                        // Without any connected network the task records noInternetCon so
                        // onPostExecute can show the message on the UI thread.
                        if(!verificaConexion(getApplicationContext())) {
                            madeTranslatation = false;
                            noInternetCon = true;
                        }
                        else{
                            madeTranslatation = true;

                            try {
                                // Encoding the input lets spaces, accents and symbols travel
                                // safely in the query string.
                                encodedURL= URLEncoder.encode(text, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // The request carries the encoded text and both language codes, with
                            // format=native.
                            String _url="http://www.translator-api.example/traductor/offtraductor.php?txtToTranslate="+encodedURL+"&from="+fromCode+"&to="+toCode+"&format=native";
                            JSONParser jParser=new JSONParser();
                            // getJSONFromUrl returns null on failure, which leads to the errorURL
                            // message below and leaves sResult empty.
                            JSONObject json=jParser.getJSONFromUrl(_url);
                            try {
                                // The translation is read from the "result" key; a missing key
                                // throws JSONException and keeps sResult empty.
                                if(json!=null)
                                    sResult=json.get("result").toString();
                                else
                                    // Toasts must be shown from the UI thread
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.errorURL), Toast.LENGTH_LONG).show();
                                        }
                                    });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // For store only trhose thant aren't here yet.
                            //And not equal strings(userInputa.equals(result)) nor a failed (empty) result
                            if(sResult.length()>0 && !text.equals(sResult)) {
                                // Example: "hola" es→en giving "hello" is stored, while a reply
                                // that just echoes "hola" is not cached, so it is asked again next
                                // time.
                                _db.insertData(fromCode, toCode, text, sResult);
                                _db.close();
                            }
                        }
                    }


                }
            }
            catch (SQLException e){
                // Database failures are only logged, so the user sees no translation and no
                // message for them.
                Log.e("SQL Helper","Cant open database");
            }

            return null;
        }

        /**
         * Always hides the spinner; the result and the plop sound only appear when a translation
         * was made and the input still has text.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.INVISIBLE);
            if(noInternetCon)
                Toast.makeText(getApplicationContext(), R.string.no_internet_msg, Toast.LENGTH_LONG).show();

            // madeTranslatation is true for a cache hit and for any network attempt, even one that
            // produced an empty sResult.
            if(userInput.getText().length()>0 && madeTranslatation) {

                // This local player shadows the mp field, so the short sound does not interfere
                // with speech playback; it releases itself when done.
                MediaPlayer mp=MediaPlayer.create(MainActivity.this,R.raw.plop2);

                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mp.start();
                String titleCaseValue;
                try{
                    // Title-cases the result, e.g. "BUENOS DÍAS" becomes "Buenos días"; an empty
                    // result makes charAt(0) throw, and the empty string is shown as is.
                    titleCaseValue=Character.toUpperCase(sResult.charAt(0))+sResult.subSequence(1,sResult.length()).toString().toLowerCase();
                }
                catch (StringIndexOutOfBoundsException e){
                    titleCaseValue=sResult;
                }
                translateResult.setText(titleCaseValue,TextView.BufferType.NORMAL);
                isWorking=false;
            }
        }
    }

    /**
     * Asks a remote config which interstitial network to use and then loads that network's ad; 1
     * is AdMob, 2 Facebook, 3 MobileCore, and anything else, including failure, AdMob.
     */
    public class getInterstitialID extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {

            // -1 is returned on any failure (network error, null body, non-numeric value), which
            // selects the default AdMob branch.
            int res = -1;
            try {
                HttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                // The config endpoint address comes from the interstitialVars string resource.
                String regURL = getResources().getString(R.string.interstitialVars);
                HttpPost request = new HttpPost(regURL);
                HttpResponse response = client.execute(request);
                String responseTest = null;
                try {
                    responseTest = EntityUtils.toString(response.getEntity());
                } catch (IOException e) {
                }
                // The client is shut down once the body has been read, freeing its connections
                // before parsing.
                client.getConnectionManager().shutdown();
                // The body is a semicolon-separated list of network numbers, e.g. "1;1;2;3".
                String[] values = responseTest.split(";");
                // Arrays.asList is backed by the array, so shuffling reorders values itself; a
                // number listed twice as often is picked twice as often, e.g. "1;1;2;3" gives
                // AdMob a 2-in-4 chance.
                Collections.shuffle(Arrays.asList(values));
                res = Integer.parseInt(values[0]);


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs on the UI thread in onPostExecute, which is where ads may be loaded and shown.
            return res;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            // Each branch is skipped once itsOut is set, so a response that arrives after
            // onDestroy loads nothing.
            switch (integer)
            {
                case 1:{
                    if(!MainActivity.itsOut) requestNewInterstitial();
                }
                break;
                case 2:{
                    if(!MainActivity.itsOut) loadFBInterstitialAd();
                }
                break;
                // MobileCore is shown directly here, without the callbackResponse used by the
                // fallback paths.
                case 3:{
                    if(!MainActivity.itsOut) MobileCore.showInterstitial(MainActivity.this, null);
                }
                break;
                default:{

                    if(!MainActivity.itsOut) requestNewInterstitial();
                }
                break;
            }
        }
    }

    /**
     * Chooses the banner network from a remote config list in the same way as getInterstitialID:
     * 1, 2 and any other value (including -1 on failure) load the AdMob banner, while 3 and 4 swap
     * in the Facebook banner.
     */
    public class showBanner extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // -1 on any failure means the default branch, so the AdMob banner still loads.
            int res = -1;
            try {
                HttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                String regURL = getResources().getString(R.string.bannerVars);
                HttpPost request = new HttpPost(regURL);
                HttpResponse response = client.execute(request);
                String responseTest = null;
                try {
                    responseTest = EntityUtils.toString(response.getEntity());
                } catch (IOException e) {
                }
                client.getConnectionManager().shutdown();
                // Same format and weighting as the interstitial config: a random entry of the
                // semicolon list decides, e.g. "1;3;3;3" shows Facebook three times in four.
                String[] values = responseTest.split(";");
                Collections.shuffle(Arrays.asList(values));
                res = Integer.parseInt(values[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Runs on the UI thread after the config request, so the layout changes below are made
            // there.
            switch (integer)
            {
                case 1:{
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }
                break;
                case 2:{
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }
                break;
                // Hides the AdMob view and appends the Facebook banner created in onCreate to the
                // root layout before loading it.
                case 3:{
                    mAdView.setVisibility(View.GONE);
                    LinearLayout layout = (LinearLayout) findViewById(R.id.wholeLayout);
                    layout.addView(fAdView);
                    fAdView.loadAd();
                }
                break;
                case 4:{
                    mAdView.setVisibility(View.GONE);
                    LinearLayout layout = (LinearLayout) findViewById(R.id.wholeLayout);
                    layout.addView(fAdView);
                    fAdView.loadAd();
                }
                break;
                default:{
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }
                break;
            }
        }
    }

    /**
     * Returns true if any network reported by the connectivity service is CONNECTED, e.g. Wi-Fi
     * down but mobile data connected still gives true; an empty list gives false.
     */
    public static boolean verificaConexion(Context ctx) {
        boolean bConectado = false;
        // getAllNetworkInfo lists every network type, not only the active one, so the loop checks
        // each of them.
        ConnectivityManager connec = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No sólo wifi, también GPRS
        NetworkInfo[] redes = connec.getAllNetworkInfo();
        for (int i = 0; i < redes.length; i++) {
            // ¿Tenemos conexión? ponemos a true
            if (redes[i].getState() == NetworkInfo.State.CONNECTED) {
                bConectado = true;
            }
        }
        return bConectado;
    }

    /**
     * Back first closes an open drawer; otherwise it shows an exit prompt instead of leaving
     * directly.
     */
    @Override
    public void onBackPressed() {
        if(drawerLayout.isDrawerOpen(Gravity.LEFT))
            drawerLayout.closeDrawer(Gravity.LEFT);
        else {
            final Dialog dialog = new Dialog(MainActivity.this);
            // Every branch of this version and density check requests FEATURE_NO_TITLE, and it has
            // to be requested before setContentView is called on the dialog.
            if (Build.VERSION.RELEASE.startsWith("1.") || Build.VERSION.RELEASE.startsWith("2.0") || Build.VERSION.RELEASE.startsWith("2.1")) {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } else if (this.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW || this.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                int rotation = display.getRotation();
                if (rotation != 90 && rotation != 270) {
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                } else {
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                }
            } else {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            // The prompt layout is inflated without a parent because the dialog becomes its parent
            // through setContentView.
            final LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.exit_prompt_layout, null);
            TextView tv = (TextView) layout.findViewById(R.id.promptMessage);
            tv.setText(getString(R.string.prompt_msg));

            // Cancel only dismisses the prompt and logs the choice, so the user stays on this
            // screen.
            Button cancelButton = (Button) layout.findViewById(R.id.promptCancel);
            cancelButton.setText(getString(R.string.rate_cancel));
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEvent("ExitPrompt","Cancel");
                    dialog.dismiss();
                }
            });

            // The middle button opens the publisher's store listing and closes the prompt.
            Button rateLaterButton = (Button) layout.findViewById(R.id.promptMiddle);
            rateLaterButton.setText(getString(R.string.prompt_middle_option));
            rateLaterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEvent("ExitPrompt","MasApps");
                    Uri _uri=Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher&utm_source=app&utm_medium=menu&utm_campaign=crosslink");
                    Intent outIntent=new Intent(Intent.ACTION_VIEW,_uri);
                    startActivity(outIntent);
                    dialog.dismiss();
                }
            });

            // Despite its name, this button ends the activity through finish() rather than opening
            // a rating page.
            Button rateButton = (Button) layout.findViewById(R.id.promptQuit);
            rateButton.setText(getString(R.string.rate));
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEvent("ExitPrompt","Exit");
                    finish();
                }
            });
            // The dialog is shown only after all three buttons have their listeners attached.
            dialog.setContentView(layout);
            dialog.show();
        }
    }
}
