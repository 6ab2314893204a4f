/*
 * Static helpers built around one private preferences file, which holds string values, the login
 * check, and the inbox and update flags written by the push receiver. The other helpers launch
 * intents (store, browser, share, camera, gallery), show toasts and list dialogs, and read the
 * bundled paper assets. The picture chooser and onActivityResult1 share the two request codes, so
 * the result handler can tell the source apart.
 */
package com.obtario.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Helpers shared by the screens: the user's stored preferences, checks, dialogs and intents.
 */
public class Utils {

    /**
     * Differs from the app-level file name; every helper here reads and writes only this file.
     */
    private static final String PREF_NAME = "obtario_user";
    /**
     * Request codes that the chooser passes to startActivityForResult; onActivityResult1 treats
     * CAMERA_REQUEST as a camera thumbnail and any other code as a gallery uri.
     */
    public static final int CAMERA_REQUEST = 2020;
    public static final int GALLERY_REQUEST = 1010;

    /**
     * The user's preferences; logout clears them all (app-level values live in AppConfig).
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveSharePref(Context context, String key, String value) {
        // apply writes to disk in the background, while a read right after it already sees the new
        // value from memory.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns "" for a key that was never saved.
     */
    public static String getSharePref(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void clearSharePref(Context context) {
        // Clears every key in this file, including the inbox counter and the update flag.
        getPreferences(context).edit().clear().apply();
    }

    /**
     * A user is stored once login saved an object id and the email is verified; LoginActivity
     * saves the record before it checks verification.
     */
    public static boolean checkIfUserIsAlreadyLogin(Context context) {
        // Both conditions must hold, so an object id without a verified email counts as logged
        // out. The flag is compared ignoring case, so "TRUE" passes too; a missing flag reads as
        // "" and fails.
        return !getSharePref(context, Constants.PARSE_OBJECT_ID).equals("")
                && getSharePref(context, Constants.LOGIN_REGISTER.IS_EMAIL_VERIFIED).equalsIgnoreCase("true");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isValidEmail(String email) {
        // Null and empty strings fail before the pattern is tried.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isInvalidEmail(String email) {
        return !isValidEmail(email);
    }

    public static void showToastSHORT(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Push messages received since the inbox was last opened.
     */
    public static int getNotificationCounter(Context context) {
        // Defaults to 0 when no message has arrived since the file was created or cleared.
        return getPreferences(context).getInt(Constants.NEW_NOTIFICATION_COUNTER, 0);
    }

    public static void resetNotificationCounter(Context context) {
        // The counter and the new-message flag are reset in one apply, so both change together.
        getPreferences(context).edit().putInt(Constants.NEW_NOTIFICATION_COUNTER, 0)
                .putBoolean(Constants.IS_NEW_NOTIFICATION, false).apply();
    }

    public static boolean isNewUpdateFound(Context context) {
        return getPreferences(context).getBoolean(Constants.NEW_UPDATE_FOUND, false);
    }

    public static void resetUpdateFound(Context context) {
        getPreferences(context).edit().putBoolean(Constants.NEW_UPDATE_FOUND, false).apply();
    }

    public static void openMarketURL(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market scheme opens the store app. When no app handles it, startActivity throws
            // ActivityNotFoundException and the store's web page opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            browserURL(activity, "http://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void browserURL(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sharePromoText(Context context, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The text/plain type lets the system offer every app that accepts shared text.
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }

    public static void showCameraORGalleryChooserDialog(final Activity activity) {
        // With no fragment, the activity itself starts the intent and receives the result.
        showCameraORGalleryChooserDialog(activity, null);
    }

    /**
     * The fragment starts the camera or gallery itself, so its own onActivityResult gets the
     * picture.
     */
    public static void showCameraORGalleryChooserDialog(Fragment fragment) {
        showCameraORGalleryChooserDialog(fragment.getActivity(), fragment);
    }

    private static void showCameraORGalleryChooserDialog(final Activity activity, final Fragment fragment) {
        new AlertDialog.Builder(activity)
                .setTitle("Profile picture")
                .setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        int requestCode;
                        // Item 0 is Camera and item 1 is Gallery, in the order of the array above.
                        if (which == 0) {
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            requestCode = CAMERA_REQUEST;
                        } else {
                            // ACTION_PICK over external images returns a content uri in the
                            // result's data.
                            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            requestCode = GALLERY_REQUEST;
                        }
                        if (fragment != null) {
                            fragment.startActivityForResult(intent, requestCode);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    }
                }).show();
    }

    /**
     * Shows the taken (camera thumbnail) or picked (gallery uri) picture and returns the path of
     * a copy in the cache folder, ready to upload; null when the result holds no picture. Callers
     * pass only RESULT_OK results.
     */
    public static String onActivityResult1(Activity activity, int requestCode, int resultCode, Intent data, ImageView imageView) {
        // A cancelled or empty result carries no data, so nothing is copied and the view keeps its
        // picture.
        if (data == null) {
            return null;
        }
        // The timestamp in the name gives each copy a new file, so a repeated pick does not
        // overwrite an earlier one.
        File file = new File(activity.getCacheDir(), "profile_" + System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == CAMERA_REQUEST) {
                // A capture intent without an output uri returns only a small thumbnail bitmap
                // under the "data" extra.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                OutputStream out = new FileOutputStream(file);
                // Quality 90 of 100 saves some size with little visible loss.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } else {
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                // Copies the picked content in 8 KB chunks, writing only as many bytes as each
                // read returned.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The view shows the decoded copy, so it displays exactly the file whose path is returned.
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        return file.getAbsolutePath();
    }

    /**
     * A list dialog; the picked item becomes the text of the given view.
     */
    public static void showListSpinnerDialog(Activity activity, final TextView textView, final String[] items) {
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textView.setText(items[which]);
                        // Clearing the error removes any validation mark left on the view by an
                        // earlier form check.
                        textView.setError(null);
                    }
                }).show();
    }

    /**
     * Names of the files in the given assets folder, in numeric order ("2" before "10").
     */
    public static String[] listFiles(Context context, String folder) {
        try {
            String[] files = context.getAssets().list(folder);
            Arrays.sort(files, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    // Compares the names as numbers: for "10" and "2" it puts 2 before 10, whereas
                    // string order would put "10" first. Every name must parse as an int, or
                    // Integer.valueOf throws a NumberFormatException, which the catch below does
                    // not handle.
                    return Integer.valueOf(a).compareTo(Integer.valueOf(b));
                }
            });
            return files;
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable folder gives an empty array instead of null.
            return new String[0];
        }
    }

    /**
     * The lines of assets/papers/NAME after its first skipLines header lines.
     */
    public static String[] readFile(Context context, String name, int skipLines) {
        ArrayList<String> lines = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("papers/" + name), "UTF-8"));
            String line;
            int lineNo = 0;
            while ((line = reader.readLine()) != null) {
                if (lineNo++ >= skipLines) {
                    lines.add(line);
                }
            }
            reader.close();
        } catch (IOException e) {
            // A read error keeps the lines read so far, and a missing file gives an empty array.
            e.printStackTrace();
        }
        return lines.toArray(new String[lines.size()]);
    }
}
