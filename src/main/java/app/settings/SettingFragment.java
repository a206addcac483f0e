/*
 * Builds a TV settings screen in which each option is a focusable row that cycles through its
 * choices on click, shows arrow icons while focused, and saves the chosen index or flag to
 * BinStream. onCreateView loads the saved values and registers this fragment as the click, key and
 * focus listener of every row. onClick, onFocusChange and onKey then pick the row by comparing the
 * view id with each stored layout's id. The clear-data row resets request caches and both history
 * stores and posts message 1 to the live and VOD handlers. showUpdateDialog, downloadUpdate and
 * installApk cover updating: a dialog, a download handled by DownloadCallback, and handing an APK
 * to the system installer.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.fastshop.fast5.R;

import app.tv.core.AppConfig;
import app.tv.core.FeatureFlags;
import app.tv.core.Strings;
import app.tv.core.data.AppCacheHelper;
import app.tv.core.data.AppVersion;
import app.tv.core.data.ChannelCache;
import app.tv.core.data.HistoryStore;
import app.user.ui.UserCenterFragment;
import app.tv.core.util.BinStream;
import app.tv.core.util.HistoryCache;
import app.tv.core.widget.dialog.MessageDialog;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.ArrayList;

import org.sopcast.android.SopApplication;
import org.sopcast.android.SopCast;

/**
 * 设置Fragment
 * @see BaseFragment
 * @see MessageDialog
 */
public class SettingFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener, View.OnFocusChangeListener {

    public static final String TAG = "BSSetting";

    /**
     * Inflated once in onCreateView and returned to the fragment framework.
     */
    public View rootView;
    /**
     * The top row of the list; onKey consumes DPAD_UP on it so focus cannot move above it.
     */
    public RelativeLayout firstFocusLayout;

    /**
     * Only ever incremented by onClick; the shown and saved value is playerIndex modulo
     * playerNames.size().
     */
    public int playerIndex = 0;
    public ArrayList<String> playerNames;
    /**
     * Static alias of playerLayout, set in onCreateView so the row can be reached without this
     * instance.
     */
    public static RelativeLayout staticPlayerLayout;
    public TextView playerText;
    public ImageView playerLeftArrow;
    public ImageView playerRightArrow;
    public RelativeLayout playerLayout;

    /**
     * Kept in range by the modulo in onClick, so it always indexes mediaTypeNames.
     */
    public int mediaTypeIndex = 0;
    public ArrayList<String> mediaTypeNames;
    public TextView mediaTypeText;
    public RelativeLayout mediaTypeLayout;

    public int vodConnTypeIndex = 0;
    public ArrayList<String> vodConnTypeNames;
    public TextView vodConnTypeText;
    public ImageView vodConnTypeLeftArrow;
    public ImageView vodConnTypeRightArrow;
    public RelativeLayout vodConnTypeLayout;

    public int serverIndex = 0;
    public ArrayList<String> serverNames;
    public TextView serverText;
    public ImageView serverLeftArrow;
    public ImageView serverRightArrow;
    public RelativeLayout serverLayout;

    /**
     * True shows entry 0 of autoStartNames and false shows entry 1.
     */
    public boolean autoStart = false;
    public ArrayList<String> autoStartNames;
    public TextView autoStartText;
    public ImageView autoStartLeftArrow;
    public ImageView autoStartRightArrow;
    public RelativeLayout autoStartLayout;

    public TextView updateText;
    public RelativeLayout updateLayout;
    /**
     * Static so the background picture can be applied to it without a fragment instance; set in
     * onCreateView.
     */
    public static RelativeLayout overlayLayout;
    public static RelativeLayout staticClearDataLayout;
    public AppVersion appConfig;

    public RelativeLayout aboutUsLayout;
    public RelativeLayout clearDataLayout;



    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        rootView = i.inflate(R.layout.fragment_setting, null);

        // Order matters: onClick maps autoStart true to index 0 and false to index 1, so "on" must
        // stay first.
        autoStartNames = new ArrayList<>();
        autoStartNames.add(getString(R.string.auto_start_on));
        autoStartNames.add(getString(R.string.auto_start_off));
        autoStartLayout = (RelativeLayout) rootView.findViewById(R.id.auto_start_bg);
        autoStartText = (TextView) rootView.findViewById(R.id.poweron_text);
        autoStartLeftArrow = (ImageView) rootView.findViewById(R.id.poweron_left);
        autoStartRightArrow = (ImageView) rootView.findViewById(R.id.poweron_right);
        overlayLayout = (RelativeLayout) rootView.findViewById(R.id.sjgh);
        autoStartLayout.setOnClickListener(this);
        autoStartLayout.setOnKeyListener(this);
        autoStartLayout.setOnFocusChangeListener(this);
        // Reads the flag saved under SP_IS_AUTO_START, passing FeatureFlags.defaultAutoStart as
        // the default argument.
        autoStart = BinStream.get("SP_IS_AUTO_START", FeatureFlags.defaultAutoStart);
        if(autoStart) {
            autoStartText.setText(R.string.auto_start_on);
        } else {
            autoStartText.setText(R.string.auto_start_off);
        }

        // Three entries, main then backup 1 and backup 2; the saved SERVER index must be 0 to 2,
        // or get() throws IndexOutOfBoundsException.
        serverNames = new ArrayList<>();
        serverNames.add(getString(R.string.server_main));
        serverNames.add(getString(R.string.server_bk) + " 1");
        serverNames.add(getString(R.string.server_bk) + " 2");
        serverLayout = (RelativeLayout) rootView.findViewById(R.id.server_bg);
        serverText = (TextView) rootView.findViewById(R.id.server_text);
        serverLeftArrow = (ImageView) rootView.findViewById(R.id.server_left);
        serverRightArrow = (ImageView) rootView.findViewById(R.id.server_right);
        serverLayout.setOnClickListener(this);
        serverLayout.setOnKeyListener(this);
        serverLayout.setOnFocusChangeListener(this);
        serverIndex = BinStream.get("SERVER", 0);
        serverText.setText(serverNames.get(serverIndex));
        // The row keeps its listeners even when hidden.
        if(!FeatureFlags.serverEnabled) {
            serverLayout.setVisibility(View.GONE);
        }

        // Index 0 has an empty label and index 1 is "TS"; the value is still loaded although the
        // row is hidden below.
        mediaTypeNames = new ArrayList<>();
        mediaTypeNames.add("");
        mediaTypeNames.add("TS");
        mediaTypeLayout = (RelativeLayout) rootView.findViewById(R.id.media_type_bg);
        mediaTypeText = (TextView) rootView.findViewById(R.id.media_type_text);
        ImageView mediaTypeLeftArrow = (ImageView) rootView.findViewById(R.id.media_type_left);
        ImageView mediaTypeRightArrow = (ImageView) rootView.findViewById(R.id.media_type_right);
        mediaTypeLayout.setOnClickListener(this);
        mediaTypeLayout.setOnKeyListener(this);
        mediaTypeLayout.setOnFocusChangeListener(this);
        mediaTypeIndex = BinStream.get("VOD_MEDIA_TYPE", 0);
        mediaTypeText.setText(mediaTypeNames.get(mediaTypeIndex));
        mediaTypeLayout.setVisibility(View.GONE);

        // Auto, TCP and UDP map to saved indexes 0, 1 and 2.
        vodConnTypeNames = new ArrayList<>();
        vodConnTypeNames.add(getString(R.string.vod_conn_type_auto));
        vodConnTypeNames.add(getString(R.string.vod_conn_type_tcp));
        vodConnTypeNames.add(getString(R.string.vod_conn_type_udp));
        vodConnTypeLayout = (RelativeLayout) rootView.findViewById(R.id.vod_conn_type_bg);
        vodConnTypeText = (TextView) rootView.findViewById(R.id.vod_conn_type_text);
        vodConnTypeLeftArrow = (ImageView) rootView.findViewById(R.id.vod_conn_type_left);
        vodConnTypeRightArrow = (ImageView) rootView.findViewById(R.id.vod_conn_type_right);
        vodConnTypeLayout.setOnClickListener(this);
        vodConnTypeLayout.setOnKeyListener(this);
        vodConnTypeLayout.setOnFocusChangeListener(this);
        vodConnTypeIndex = BinStream.get("VOD_CONN_TYPE", 0);
        vodConnTypeText.setText(vodConnTypeNames.get(vodConnTypeIndex));
        vodConnTypeLayout.setVisibility(View.GONE);

        playerNames = new ArrayList<>();
        playerNames.add(getString(R.string.player_system));
        playerNames.add(getString(R.string.player_exo));
        playerLayout = (RelativeLayout) rootView.findViewById(R.id.player_bg);
        // Stored statically so other code can reach the player row.
        staticPlayerLayout=playerLayout;
        playerText = (TextView) rootView.findViewById(R.id.player_text);
        playerLeftArrow = (ImageView) rootView.findViewById(R.id.player_left);
        playerRightArrow = (ImageView) rootView.findViewById(R.id.player_right);
        playerLayout.setOnClickListener(this);
        playerLayout.setOnKeyListener(this);
        playerLayout.setOnFocusChangeListener(this);
        // Saved index with FeatureFlags.defaultPlayerIndex as the default argument; onClick only
        // ever saves 0 or 1, so get() stays in range.
        playerIndex = BinStream.get("SP_PLAYER", FeatureFlags.defaultPlayerIndex);
        playerText.setText(playerNames.get(playerIndex));

        clearDataLayout = (RelativeLayout) rootView.findViewById(R.id.clear_data_bg);
        // Static alias of the clear-data row.
        staticClearDataLayout = clearDataLayout;
        clearDataLayout.setOnKeyListener(this);
        clearDataLayout.setOnClickListener(this);
        clearDataLayout.setOnFocusChangeListener(this);

        updateLayout = (RelativeLayout) rootView.findViewById(R.id.update_bg);
        updateText = (TextView) rootView.findViewById(R.id.update_text);
        String currentVersion = requireContext().getResources().getString(R.string.current_version);
        // Shows the localized "current version" label joined to AppConfig.versionName with a
        // colon.
        updateText.setText(currentVersion + ":" + AppConfig.versionName);
        // onKey consumes DPAD_DOWN on this row, making it the bottom of the list.
        updateLayout.setOnKeyListener(this);
        updateLayout.setOnClickListener(this);
        updateLayout.setOnFocusChangeListener(this);

        aboutUsLayout = (RelativeLayout) rootView.findViewById(R.id.aboutus_bg);
        aboutUsLayout.setOnKeyListener(this);
        aboutUsLayout.setOnClickListener(this);
        aboutUsLayout.setOnFocusChangeListener(this);
        // Hidden by default and shown only when FeatureFlags.aboutUsEnabled is set.
        aboutUsLayout.setVisibility(View.GONE);

        // The auto-start row is treated as the top of the list for DPAD_UP handling.
        firstFocusLayout = autoStartLayout;

        if(!FeatureFlags.vodConnTypeEnabled) {
            vodConnTypeLayout.setVisibility(View.GONE);
        }

        if(FeatureFlags.aboutUsEnabled) {
            aboutUsLayout.setVisibility(View.VISIBLE);
        }
        // Focus backgrounds for these two rows come from drawables held by SopCast.
        playerLayout.setBackground(UserCenterFragment.createFocusDrawable(SopCast.playerFocusDrawable));
        updateLayout.setBackground(UserCenterFragment.createFocusDrawable(SopCast.updateFocusDrawable));
        // Draws the configured background picture onto the overlay layout, using the application
        // context.
        SopCast.setBackgroundBitmap(SopApplication.instance.getApplicationContext(),SopCast.backgroundPicture,overlayLayout);
        return rootView;
    }



    @Override
    public void onClick(View v) {
        // Rows are told apart only by id, so every row must have a distinct id.
        int id = v.getId();

        if(id == playerLayout.getId()) {
            // Increment, then modulo: saved index 1 with 2 players gives playerIndex 2, and 2 % 2
            // = 0 selects the system player.
            playerIndex ++;
            playerText.setText(playerNames.get(playerIndex % playerNames.size()));
            BinStream.put("SP_PLAYER", playerIndex % playerNames.size());
            // Runs after the new index has been saved.
            SopCast.onPlayerChanged();
        } else if (id == autoStartLayout.getId()) {
            // Toggles the flag, updates the label from autoStartNames and persists the new value.
            autoStart = !autoStart;

            autoStartText.setText(autoStartNames.get(autoStart ? 0 : 1));
            BinStream.put("SP_IS_AUTO_START", autoStart);
        } else if (id == mediaTypeLayout.getId()) {
            // Wraps within the two entries: 1 becomes 2, then 2 % 2 = 0.
            mediaTypeIndex ++;
            mediaTypeIndex %= mediaTypeNames.size();
            mediaTypeText.setText(mediaTypeNames.get(mediaTypeIndex));
            BinStream.put("VOD_MEDIA_TYPE", mediaTypeIndex);

        }  else if (id == serverLayout.getId()) {
            // Cycles over three servers: index 2 becomes 3, and 3 % 3 = 0 returns to the main
            // server.
            serverIndex ++;
            serverIndex %= serverNames.size();
            serverText.setText(serverNames.get(serverIndex));
            BinStream.put("SERVER", serverIndex);

        }  else if (id == clearDataLayout.getId()) {
            // reset request cache and history, then tell the live and vod lists to refresh
            CacheManager.CacheManagerHolder.instance.clear();
            Strings.decode("");
            // Replaces both histories with empty caches, capacity 100 for live and 1000 for VOD.
            HistoryStore.liveHistory = new HistoryCache<>(100);
            HistoryStore.vodHistory = new HistoryCache<>(1000);
            // Stores the emptied histories under the same keys and lifetime argument, then flushes
            // so the cleared state is written.
            SopCast.cache.put("liveHistory", HistoryStore.liveHistory, 315360000);
            SopCast.cache.put("vodHistory", HistoryStore.vodHistory, 315360000);
            SopCast.cache.flush();
            ChannelCache.clear();
            Strings.decode("");
            // The live list is messaged only after ChannelCache is cleared, and the VOD list only
            // after AppCacheHelper is cleared.
            Message liveMessage = new Message();
            liveMessage.what = 1;
            LiveFragment.handler.sendMessage(liveMessage);
            AppCacheHelper.clear();
            Strings.decode("");
            Message vodMessage = new Message();
            vodMessage.what = 1;
            VodFragment.handler.sendMessage(vodMessage);
            // A single toast confirms the whole reset.
            SopCast.showToast(R.string.done);

        }  else if (id != updateLayout.getId() && id == aboutUsLayout.getId()) {
            // The about dialog has one close button handled by AboutDialogListener; focus goes to
            // its content after show() so it takes D-pad input.
            MessageDialog dialog = new MessageDialog(requireContext());
            dialog.setTitle(R.string.about_us);
            dialog.message = (String) dialog.context.getText(R.string.about_us_text);
            dialog.iconRes = R.mipmap.info_l;
            String positiveText = requireContext().getResources().getString(R.string.close);
            
            AboutDialogListener aboutDialog = new AboutDialogListener(this);
            dialog.positiveText = positiveText;
            dialog.positiveListener = aboutDialog;
            dialog.create().show();
            dialog.contentView.requestFocus();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Arrows are shown only while a row has focus; INVISIBLE keeps their space, so the row
        // layout does not shift. The media-type, clear-data, update and about rows have no arrows
        // to switch.
        int id = v.getId();
        if(id == playerLayout.getId()) {
            if (hasFocus) {
                playerLeftArrow.setVisibility(View.VISIBLE);
                playerRightArrow.setVisibility(View.VISIBLE);
            } else {
                playerLeftArrow.setVisibility(View.INVISIBLE);
                playerRightArrow.setVisibility(View.INVISIBLE);
            }
        } else if (id == autoStartLayout.getId()) {
            if (hasFocus) {
                autoStartLeftArrow.setVisibility(View.VISIBLE);
                autoStartRightArrow.setVisibility(View.VISIBLE);
            } else {

                autoStartLeftArrow.setVisibility(View.INVISIBLE);
                autoStartRightArrow.setVisibility(View.INVISIBLE);
            }
        }  else if (id == vodConnTypeLayout.getId()) {
            if (hasFocus) {
                vodConnTypeLeftArrow.setVisibility(View.VISIBLE);
                vodConnTypeRightArrow.setVisibility(View.VISIBLE);
            } else {
                vodConnTypeLeftArrow.setVisibility(View.INVISIBLE);
                vodConnTypeRightArrow.setVisibility(View.INVISIBLE);
            }
        } else if (id == serverLayout.getId()) {
            Strings.decode("");

            if (hasFocus) {
                serverLeftArrow.setVisibility(View.VISIBLE);
                serverRightArrow.setVisibility(View.VISIBLE);
            } else {

                serverLeftArrow.setVisibility(View.INVISIBLE);
                serverRightArrow.setVisibility(View.INVISIBLE);
            }
        }
    }



    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Branch order matters: DPAD_LEFT on any row moves focus to the activity's navMenuLayout
        // first. UP on the first row, DOWN on the update row and RIGHT are consumed, which keeps
        // focus inside the list. Key action is not checked, so both down and up events are
        // consumed.
        int id = v.getId();

        if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            ((SopCast) getActivity()).navMenuLayout.requestFocus();
            return true;
        } else if(id == firstFocusLayout.getId() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return true;
        }  else if(id == updateLayout.getId() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return true;
        }
        return super.onKey(v, keyCode, event);
    }

    /**
     * Issues an uncached GET and names the file after the part of the URL after its last '/', e.g.
     * ".../app.apk" gives "app.apk"; with no '/', lastIndexOf is -1 and the whole URL is used. The
     * file goes under the external storage root, and both dialogs are passed to DownloadCallback.
     */
    public final void downloadUpdate(String url, final MessageDialog dialog, final DialogInterface dialog2) {
        GetRequest getRequest = new GetRequest(url);
        getRequest.cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new DownloadCallback(this, Environment.getExternalStorageDirectory().getAbsolutePath(), url.substring(url.lastIndexOf("/") + 1), url, dialog2,dialog));
    }

    public final void installApk(File apkFile) {
        // From Android N, passing a file URI to another app throws FileUriExposedException, so a
        // FileProvider content URI with the package name as authority is used instead.
        Uri apkUri = Uri.fromFile(apkFile);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName(), apkFile);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, apkUri);
        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
        // setDataAndType replaces the data from the constructor and adds the APK MIME type the
        // installer matches on.
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // setFlags overwrites every flag, so the read grant must be added after it; without that
        // grant the installer cannot open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getActivity().startActivity(intent);
    }

    @Override
    public void C() {
        super.C();
    }


    @Override
    public void D() {
        super.D();
    }

    /**
     * 弹出更新Dialog
     * @see MessageDialog
     */
    public void showUpdateDialog() {
        // The message reads "latest version: versionName", then a newline and the change log;
        // AppVersion.ReleaseInfo.release must be set before this is called.
        MessageDialog dialog = new MessageDialog(requireContext());
        StringBuffer message = new StringBuffer(getResources().getString(R.string.latest_version));
        message.append(": " + AppVersion.ReleaseInfo.release.versionName + "\n");
        message.append(AppVersion.ReleaseInfo.release.changeLog);
        dialog.message = message.toString();
        dialog.setTitle(R.string.update_info);
        String negativeText = getResources().getString(R.string.update_later);
        String positiveText = getResources().getString(R.string.update_now);



        // The "later" button is added only when the installed versionCode is above
        // incompatibleVersion; with both at 30 the dialog offers only "update now".
        if(AppConfig.versionCode > AppVersion.ReleaseInfo.incompatibleVersion) {
            ForceUpdateListener forceUpdateListener = new ForceUpdateListener(this);
            dialog.negativeText = negativeText;
            dialog.negativeListener = forceUpdateListener;
        }

        UpdateClickListener updateClickListener = new UpdateClickListener(this,dialog);
        dialog.positiveText = positiveText;
        dialog.positiveListener = updateClickListener;



        // Focus is moved into the dialog content after show() so the remote can reach the buttons.
        dialog.create().show();
        dialog.contentView.requestFocus();
    }
}
