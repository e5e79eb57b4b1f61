/*
 * Static helpers that move text and bytes between strings, app assets, the app's private internal
 * files, external storage and the image cache folder. Each method stands alone. The only shared
 * state is FILENAME, which ties write2File to readFromFile. Most methods catch I/O errors and
 * report failure by returning null or "" or by doing nothing, so callers must check results
 * instead of expecting exceptions.
 */
package com.ixdatix.android.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Scanner;

import com.nostra13.universalimageloader.utils.StorageUtils;

public class FileHelper {


    /**
     * Opened through openFileInput and openFileOutput, so it lives in the app's private internal
     * storage, not on the external card.
     */
    private static final String FILENAME = "JuheCityData.txt";


    /**
     * 将字符串内存入到sd卡
     */
    public static void saveFile2iAppDir(String str) {
        // When external storage is not mounted, the method returns quietly and nothing is saved.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            // 文件夹
            File iappDir = new File(sdDir.getAbsolutePath() + File.separator + "iAppPay");
            if (!iappDir.exists()) {
                // mkdirs also creates missing parent folders. If it cannot, opening the stream
                // below throws FileNotFoundException, which is caught and printed.
                iappDir.mkdirs();
            }

            File file = new File(iappDir, "data.txt");
            FileOutputStream fos = null;
            try {
                // The stream does not append, so each call replaces the earlier contents of
                // data.txt.
                fos = new FileOutputStream(file);
                // getBytes uses the platform default charset. A null str throws
                // NullPointerException, which no catch here handles.
                fos.write(str.getBytes());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 拷贝文件
     * @param fromPath
     * @param toPath
     */
    public static void copyFile(String fromPath, String toPath){
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            // The source is opened first, so a missing source ends the copy before the destination
            // is created or truncated.
            fis = new FileInputStream(new File(fromPath));
            fos = new FileOutputStream(new File(toPath));
            byte[] buffer = new byte[1024];
            while(true){
                int temp = fis.read(buffer);
                // read returns -1 at end of stream. For example, a 2500-byte file is written in
                // chunks of 1024, 1024 and 452, and then the loop stops.
                if(temp <= 0){
                    break;
                }
                fos.write(buffer, 0, temp);
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            if(fis != null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Deletes only plain files directly inside path. Subfolders, their contents and the folder
     * itself are kept. listFiles gives null when path is not a readable directory, so then nothing
     * happens, and results of delete are ignored.
     */
    public static void deleteFiles(String path){

        File file = new File(path);
        File[] files = file.listFiles();

        if(files != null){
            for(int i=0; i<files.length; i++){
                if(files[i].isFile()){
                    files[i].delete();
                }
            }
        }

    }

    /**
     * 获取作为upload目录
     * @return
     */
    public static String getUploadDir(){

        // Unlike saveFile2iAppDir, this does not check the storage state, and it returns the path
        // even when mkdirs fails.
        File sdDir = Environment.getExternalStorageDirectory();
        File uploadDir = new File(sdDir.getAbsolutePath() + File.separator + "iAppPay/upload");
        if (!uploadDir.exists()) {
            uploadDir.mkdirs();
        }
        return uploadDir.getAbsolutePath();
    }

    /**
     * 从assets读入文本文件，读取失败时返回null
     * @param mContext
     * @param assetFile 文本文件名称
     */
    public static String geFileFromAssets(Context mContext, String assetFile) {
        // A null context or a null or empty asset name returns null before any asset is opened.
        if (mContext == null || TextUtils.isEmpty(assetFile))
            return null;

        StringBuilder sb = new StringBuilder("");
        BufferedReader br = null;
        try {
            InputStreamReader is = new InputStreamReader(mContext.getResources().getAssets().open(assetFile));
            br = new BufferedReader(is);
            String line = null;
            // readLine drops line terminators and nothing is put back, so the lines are joined: an
            // asset "a\nb" returns "ab".
            while((line = br.readLine()) != null ) {
                sb.append(line);
            }
            // Returning inside try still runs the finally block, so the reader is closed on
            // success as well.
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader closes the asset stream under it.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException, such as a missing asset.
        return null;
    }

    /**
     * 判断是否存在sd卡
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // A card mounted read-only reports a different state, so it counts as absent here.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将json格式的字符串转换为数据流
     * @param sInputString
     * @return
     */
    public static InputStream getStringStream(String sInputString) {
        // Null, empty or whitespace-only input gives null, not an empty stream. The trim is only
        // for this check, and the bytes come from the untrimmed string.
        if (sInputString != null && !sInputString.trim().equals("")) {
            try {
                ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(sInputString.getBytes());
                return tInputStringStream;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 从私有文件读取
     */
    public static String readFromFile(Context mContext) {

        String content = null;
        StringBuilder stringBuilder = new StringBuilder("");

         try {
            // A file never written throws FileNotFoundException and gives null, while an existing
            // empty file gives "".
            FileInputStream inputStream = mContext.openFileInput(FILENAME);
            Scanner scanner = new Scanner(inputStream, "UTF-8");
            // next splits on whitespace and drops it, so a stored "a b\nc" reads back as "abc".
            // This includes the line break added by write2File.
            while (scanner.hasNext()) {
                stringBuilder.append(scanner.next());
            }
            // Closing the scanner also closes inputStream.
            scanner.close();
            content = stringBuilder.toString();
        } catch (FileNotFoundException e) {
        }

        return content;
    }

    /**
     * 写入私有文件
     * @param mContext
     * @param content
     */
    public static void write2File(Context mContext, String content) {
        // Null or empty content leaves any existing file as it is.
        if (! TextUtils.isEmpty(content)) {
            try {
                // MODE_PRIVATE replaces the previous contents rather than appending.
                FileOutputStream outputStream = mContext.openFileOutput(FILENAME, Context.MODE_PRIVATE);
                PrintStream print = new PrintStream(outputStream);
                // PrintStream does not throw on write errors, so only a failure to open the file
                // reaches the catch.
                print.println(content);
                print.close();
            } catch (FileNotFoundException e) {
            }
        }
    }


    /**
     * 将assets中的分享图片存入应用缓存目录
     * @param ctx
     * @return
     */
    public static String saveShareLogoFromAssets(Context ctx, String fileName, String cachePath) {

        // Stays "" on every failure path, and the catch resets it after a partial copy.
        String cacheFile = "";
        InputStream inputStream = null;
        FileOutputStream output = null;

        try {
            File cacheDir = StorageUtils.getCacheDirectory(ctx);
            File file = new File(cacheDir, cachePath);

            // The asset is opened before the cache check, so a missing asset gives "" even when a
            // cached copy already exists.
            inputStream = ctx.getAssets().open(fileName);

            // An existing cache file is returned without comparing it to the asset, so a changed
            // asset is not copied again while the old file remains. The finally block still closes
            // the asset stream.
            if (file.exists()) {

                cacheFile = file.getCanonicalPath();
                return cacheFile;
            }

            file.createNewFile();
            output = new FileOutputStream(file);

            Log.i("", "write file to " + file.getCanonicalPath());
            // Set before copying, so success returns this canonical path.
            cacheFile = file.getCanonicalPath();

            byte[] buffer = new byte[1024];
            int read = -1;
            while ((read = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }

            output.flush();
            Log.i("", "exists:" + file.exists() + ",dir:" + cacheDir + ",file:logo.png");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "getCacheFileError:" + e.getMessage());
            // Any I/O failure makes the result "", so callers must treat "" as "no file". A copy
            // that broke off is deleted, so a later call does not take it for a cached one.
            cacheFile = "";
            if (output != null) {
                new File(StorageUtils.getCacheDirectory(ctx), cachePath).delete();
            }
        } finally {

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return cacheFile;
    }

}
