/*
 * Plays the video given by the launching intent's "videoUri" and "videoName" extras, shows related
 * videos from a backend in a two-column grid, and lets the user download or share the current one.
 * Each download or share tap calls isVideoDownloaded, which looks for a file named after the URL's
 * last path segment. If the file is absent, downloadVideo fetches it, and its completion callback
 * passes the same code on to shareVideo. The static VideoFilePath links these steps:
 * isVideoDownloaded and downloadVideo set it, and shareVideo reads it. Tapping a grid item swaps
 * urlVideo and videoName, restarts playback and reloads the list.
 */
package com.beltetor.itsolution.changelifeearnmoney.views;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.module.VideoInnerList.ClickOnItemVideo;
import com.beltetor.itsolution.changelifeearnmoney.module.VideoInnerList.VideoInnerAdapter;
import com.beltetor.itsolution.changelifeearnmoney.module.VideoInnerList.VideoInnerModule;
import com.beltetor.itsolution.changelifeearnmoney.module.adapterNewsList.SpacesItemDecoration;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

import hb.xvideoplayer.MxVideoPlayer;
import hb.xvideoplayer.MxVideoPlayerWidget;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ClickOnItemVideo, so the grid adapter reports taps back to ClickOnItem below.
 */
public class VideoPlayerActivity extends AppCompatActivity implements ClickOnItemVideo {

    ImageView ic_download_icon,ic_whatsapp_icon,ic_facebook_icon,ic_instagram_iocn,ic_share_icon;
    TextView song_title;

    /**
     * Static, so the path of the last checked or downloaded file is shared by every instance. It
     * is reset to empty in each onCreate and stays empty until isVideoDownloaded finds the file or
     * downloadVideo starts.
     */
    public static String VideoFilePath,DirDonloadImagePath;
    String urlVideo,videoName;
    public Utilit utilit;
    ClickOnItemVideo clickOnItemVideo;
    VideoInnerAdapter videoInnerAdapter;
    /**
     * Codes for shareVideo, which downloadVideo carries through to its completion callback. Any
     * other value, such as the 101 used by the download button, matches no branch, so that
     * download finishes without a share.
     */
    private static final int WHATSAPP = 200;
    private static final int FACEBOOK = 400;
    private static final int INSTAGRAM = 100;
    private static final int SHAREALL = 300;
    RecyclerView video_list;
    MxVideoPlayerWidget videoPlayerWidget;
    ShareDialog shareDialog;
    CallbackManager callbackManager ;
    ArrayList<VideoInnerModule> videoInnerModules;
    /**
     * Guards ClickOnItem. It is false while a switch is pending, so taps during the 250 ms delay
     * are ignored.
     */
    boolean isLoardVideo=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialised before the ShareDialog and CallbackManager below are created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_video_player);

        ic_download_icon=findViewById(R.id.ic_download_icon);
        ic_share_icon=findViewById(R.id.ic_share_icon);
        ic_whatsapp_icon=findViewById(R.id.ic_whatsapp_icon);
        ic_facebook_icon=findViewById(R.id.ic_facebook_icon);
        ic_instagram_iocn=findViewById(R.id.ic_instagram_iocn);

        song_title=findViewById(R.id.song_title);
        video_list=findViewById(R.id.video_list);


        // Cleared so a path left by an earlier instance is not used before isVideoDownloaded has
        // run for this video.
        VideoFilePath="";
        urlVideo=getIntent().getStringExtra("videoUri");
        videoName=getIntent().getStringExtra("videoName");
        song_title.setText(videoName);

        DirDonloadImagePath= Utilit.getDirPath(getBaseContext());
        utilit=new Utilit(this);
        clickOnItemVideo=this;

        videoPlayerWidget =findViewById(R.id.mpw_video_player);

// getting the instance of ShareDialog
        shareDialog = new ShareDialog(this);
        callbackManager = CallbackManager.Factory.create();

        videoInnerModules=new ArrayList<>();
        // Deferred by 500 ms on the main thread, so autoStartPlay runs after onCreate has
        // returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPlayerWidget.autoStartPlay(urlVideo,0,videoName);
            }
        },500);

        // The download button passes 101, which shareVideo ignores, so it only saves the file. The
        // other four buttons download when needed and then share with their own code.
        ic_download_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isVideoDownloaded()) {
                    downloadVideo(urlVideo,101);
                } else {
                    utilit.makeTost(VideoPlayerActivity.this,"Video already downloaded");

                }

            }
        });
        ic_share_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isVideoDownloaded()) {
                    downloadVideo(urlVideo,SHAREALL);
                } else {
                    shareVideo(SHAREALL);
                }
            }
        });
        ic_whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isVideoDownloaded()) {
                    downloadVideo(urlVideo,WHATSAPP);
                } else {
                    shareVideo(WHATSAPP);
                }
            }
        });
        ic_facebook_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isVideoDownloaded()) {
                    downloadVideo(urlVideo,FACEBOOK);
                } else {
                    shareVideo(FACEBOOK);
                }
            }
        });
        ic_instagram_iocn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isVideoDownloaded()) {
                    downloadVideo(urlVideo,INSTAGRAM);
                } else {
                    shareVideo(INSTAGRAM);
                }
            }
        });



        // Besides choosing the icon, this check fills VideoFilePath when the file for the starting
        // URL already exists.
        if (isVideoDownloaded()) {
            ic_download_icon.setImageResource(R.drawable.ic_done_icon);
        }



// Code for permission
        if (isWriteStoragePermissionGranted()) {
            // Read permission is checked only once write permission is held. When write is
            // missing, only the write request is made here.
            isReadStoragePermissionGranted();
        }

        video_list.setHasFixedSize(true);
        video_list.setLayoutManager(new GridLayoutManager(this,2));
        video_list.addItemDecoration(new SpacesItemDecoration(4));

        videoInnerAdapter=new VideoInnerAdapter(this, videoInnerModules,clickOnItemVideo);
        video_list.setAdapter(videoInnerAdapter);

        // Fetched 200 ms after onCreate. The adapter is already attached by then, so
        // notifyDataSetChanged in the response updates the visible grid.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setRecentVideos();
            }
        },200);
    }

    /**
     * Posts the app and member ids to the recent-video call. On a success result it replaces
     * videoInnerModules with the returned entries and refreshes the grid. Any other result shows
     * the server's "msg", and a missing field is only logged.
     */
    private void setRecentVideos(){

        AndroidNetworking.post("https://app-backend.example/photoapp/api.php?call=resent_video")
                .addUrlEncodeFormBodyParameter("app_id",String.valueOf(Utilit.APP_ID))
                .addUrlEncodeFormBodyParameter("member_id",Utilit.MEMBER_ID)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // Result may come as a number or a string; non-numeric text ends in
                            // the catch below.
                            if(!(Double.valueOf(jsonObject.getString("result")) == 1) && !jsonObject.getString("result").equals("1")){
                                Utilit.comnTost(VideoPlayerActivity.this,jsonObject.getString("msg"));
                            }
                            else{
                                try {
                                    JSONArray jsonArray=jsonObject.getJSONArray("response");
                                    // Cleared before refilling, so repeated calls, such as the one
                                    // after each item tap, replace entries rather than append
                                    // them. If an entry fails midway, the items added before it
                                    // stay and no refresh is made.
                                    videoInnerModules.clear();
                                    for(int i=0;i<jsonArray.length();i++){
                                        VideoInnerModule videoInnerModule=new VideoInnerModule();
                                        // Each entry must carry video_id, title, image and video.
                                        // The video field becomes the link that ClickOnItem plays.
                                        videoInnerModule.setViedio_id(jsonArray.getJSONObject(i).getInt("video_id"));
                                        videoInnerModule.setTital(jsonArray.getJSONObject(i).getString("title"));
                                        videoInnerModule.setImage(jsonArray.getJSONObject(i).getString("image"));
                                        videoInnerModule.setLink(jsonArray.getJSONObject(i).getString("video"));

                                        videoInnerModules.add(videoInnerModule);
                                    }


                                    videoInnerAdapter.notifyDataSetChanged();

                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        } catch (JSONException | NumberFormatException e) {
                            // if response result is not proper.. Json Exception.
                            Log.i("my"," JsonException..");
                            e.printStackTrace();
                        }


                    }
                    @Override
                    public void onError(ANError anError) {
                        Log.i("my","error"+anError);
                        utilit.dismissProgressDialog();
                    }
                });

    }
    /**
     * On API 28 and above, logs a Base64 SHA hash of each signing certificate. digest() resets md
     * after each signer, so each certificate is hashed on its own. Below API 28 it does nothing.
     */
    public void hashKeyPrint(){
        try {
            PackageInfo info;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                Signature[] signatories = info.signingInfo.getApkContentsSigners();
                MessageDigest md = MessageDigest.getInstance("SHA");
                for (Signature signature : signatories){
                    md.update(signature.toByteArray());
                    Log.i("my","Key Hash -> "+new String(Base64.encode(md.digest(), Base64.DEFAULT)));

                }
            }

        }catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees every player whenever the activity leaves the foreground.
        MxVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The player sees the back press first. When it reports that it handled the press, the
        // activity stays open.
        if (MxVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Shares the file at VideoFilePath, so it must run after isVideoDownloaded or downloadVideo
     * has set that path. WHATSAPP and INSTAGRAM each target one app package through setPackage,
     * while SHAREALL opens the system chooser.
     */
    public void shareVideo(final int code) {
        if (code == WHATSAPP) {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("video/*");
            share.setPackage("com.whatsapp");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(VideoFilePath));
            startActivity(share);
        } else if (code == FACEBOOK) {
            // Builds a video share from the local file. The dialog opens only when the canShow
            // check passes; otherwise the tap has no visible effect.
            ShareVideo shareVideo = new ShareVideo.Builder()
                    .setLocalUrl(Uri.parse("file://" + VideoFilePath))
                    .build();
            ShareVideoContent content = new ShareVideoContent.Builder()
                    .setContentTitle("My Video ")
                    .setContentDescription("Description ")
                    .setVideo(shareVideo)
                    .build();
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                shareDialog.show(content);
            }


        }else if(code==INSTAGRAM){
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(VideoFilePath));
            shareIntent.setPackage("com.instagram.android");
            startActivity(shareIntent);


        }else if(code==SHAREALL){

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, "Look at my awesome video");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(VideoFilePath));
            share.setType("video/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share video..."));
        }

    }

    /**
     * Returns true when the package manager finds the given package name. NameNotFoundException is
     * the only path to false.
     */
    private boolean checkAppInstall(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    public boolean isVideoDownloaded() {
        // Takes the text after the last '/', e.g. "a.mp4" from ".../clips/a.mp4". With no '/',
        // lastIndexOf gives -1, so the whole string is used. VideoFilePath is set only when the
        // file exists; otherwise it keeps its previous value.
        String currentDirStr = urlVideo.substring(urlVideo.lastIndexOf("/") + 1);

        String mPath = DirDonloadImagePath + "/" + currentDirStr;
        File downFile = new File(mPath);
        if (downFile.exists()) {
            VideoFilePath = DirDonloadImagePath + "/" + currentDirStr;
            return true;
        } else {
            return false;
        }

    }

    public void downloadVideo(String down_url, final int code) {
        String currentDirStr = down_url.substring(down_url.lastIndexOf("/") + 1);

        // Set before the download starts, so onDownloadComplete and shareVideo can use the path.
        // The name is derived as in isVideoDownloaded, so a finished download is found there
        // later.
        VideoFilePath=DirDonloadImagePath + "/" + currentDirStr;
        // Closed in both the completion and the error callback.
        utilit.showProgressDialog("Downloading...");
        AndroidNetworking.download(down_url, DirDonloadImagePath, currentDirStr)
                .setTag("downloadTest")
                .setPriority(Priority.MEDIUM)
                .setPercentageThresholdForCancelling(50)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                    }
                }).startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                utilit.dismissProgressDialog();

                // Asks the media scanner to index the new file so other apps can see it.
                Intent imdeaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contenturi = Uri.fromFile(new File(VideoFilePath));
                imdeaScanIntent.setData(contenturi);
                sendBroadcast(imdeaScanIntent);

                utilit.makeTost(VideoPlayerActivity.this,"Download complete");
                ic_download_icon.setImageResource(R.drawable.ic_done_icon);
                // Continues the share that triggered the download. With code 101 nothing more
                // happens.
                shareVideo(code);
            }

            @Override
            public void onError(ANError error) {
                // handle error
                utilit.dismissProgressDialog();
                utilit.makeTost(VideoPlayerActivity.this,"Download failed");
                Log.i("my", "  Profile Download error " + error);
            }
        });

    }

    /**
     * call for permission
     */
    public boolean isReadStoragePermissionGranted() {
        // On API 23 and above the permission is checked at runtime. When it is missing, a request
        // with code 3 is sent and false is returned at once, because the user's answer arrives
        // later in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    public boolean isWriteStoragePermissionGranted() {
        // Same as the read check, but for write permission with request code 2.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // grantResults can be empty when the request is interrupted, hence the length
                // check before indexing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                break;

            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                break;
        }
    }


    @Override
    public void ClickOnItem(final  int id) {

       // id is used as an index into videoInnerModules, so it must be a position in the list as
       // last loaded. Players are released at once and the new video starts 250 ms later.
       if(isLoardVideo){
           isLoardVideo=false;
           MxVideoPlayer.releaseAllVideos();
           new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   urlVideo=videoInnerModules.get(id).getLink();
                   videoName=videoInnerModules.get(id).getTital();
                   videoPlayerWidget.autoStartPlay(urlVideo,0,videoName);
                   song_title.setText(videoName);

                   if (isVideoDownloaded()) {
                       ic_download_icon.setImageResource(R.drawable.ic_done_icon);
                   } else {
                       ic_download_icon.setImageResource(R.drawable.photo3);
                   }
                   // Re-enabled only after the switch completes. The list is then reloaded, so
                   // each accepted tap sends one new request.
                   isLoardVideo=true;
                   setRecentVideos();
               }
           },250);
       }
        }



    }
