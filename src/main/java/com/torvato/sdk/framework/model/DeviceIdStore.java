/*
 * Keeps a per-device id, plus optional IMEI and MAC values, in small text files under a hidden
 * folder at the root of external storage. Each file is named after the manufacturer from
 * CommonUtil, or "Device" when that is empty; the IMEI and MAC files add "_Imei" and "_Mac".
 * getOrCreateDeviceId reads the id file and, when it is missing or empty, hashes IMEI, MAC and
 * salt with CommonUtil.Md5 and writes the result back. Reads and writes do nothing when external
 * storage is not mounted.
 */
package com.torvato.sdk.framework.model;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.torvato.sdk.framework.utils.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class DeviceIdStore {
    private final String folderName = ".system_security_ifg";
    /**
     * Appended after IMEI and MAC in generateDeviceId, so the stored id is not a hash of those two
     * values alone.
     */
    private final String salt = "pUeTY0NoOrPJzX6I";

    private Context context;
    public DeviceIdStore(Context context) {
        this.context = context;
    }

    /**
     * Creates the file if it does not exist, and getFolderPath creates the folder first. An empty
     * name or any exception yields a File with an empty path, which then ends in the catch blocks
     * of readFile and writeFile.
     */
    private File resolveFile(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            try {
                String folderPath = getFolderPath();
                String filePath = folderPath + fileName;
                File file = new File(filePath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                return file;
            }catch (Exception e){
                e.printStackTrace();
                return new File("");
            }
        } else {
            return new File("");
        }

    }

    private String getFolderPath() {
        File externalFileDir = new File(getExternalRootPath()
                + File.separator + folderName);
        if (!externalFileDir.exists()) {
            externalFileDir.mkdir();
        }
        // Returns the path with a trailing separator so resolveFile can append the file name
        // directly.
        return getExternalRootPath() + File.separator + folderName + File.separator;
    }

    private String getDeviceName() {
        String deviceName = CommonUtil.getManufacturer();
        return TextUtils.isEmpty(deviceName) ? "Device" : deviceName;
    }
    private String getImeiKey(){
        return getDeviceName() + "_Imei";
    }
    private String getMacKey(){
        return getDeviceName() + "_Mac";
    }

    // 获取sd card的根目录
    private String getExternalRootPath() {
        File rootPath = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator);
        try {
            if (!rootPath.exists() || rootPath.isDirectory()) {
                rootPath.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getAbsolutePath drops the trailing separator, so callers add their own.
        return rootPath.getAbsolutePath();
    }

    public String generateDeviceId() {
        // Joins the parts with no separator before hashing: IMEI "123" and MAC "ab" give the Md5
        // of "123ab" followed by the salt.
        return CommonUtil.Md5(CommonUtil.getPhoneIMEI(context)+CommonUtil.getMacAddress(context)+salt);
    }

    // Java 文件操作 读取文本文件里的内容
    public String readFile(String fileName) {
        // 检查是否连接 SD 卡
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File file = resolveFile(fileName);
            BufferedReader reader = null;
            String content = "";
            try {
                reader = new BufferedReader(new FileReader(file));
                String tempString = null;
                // readLine strips line endings, so a file with lines "ab" and "cd" returns "abcd".
                while ((tempString = reader.readLine()) != null) {
                    content += tempString;
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception e) {
                }
            }
            // A missing, unreadable or empty file returns null, the same as unmounted storage;
            // getOrCreateDeviceId treats that as absent.
            if (content.equals("")) {
                return null;
            } else {
                return content;
            }
        }
        return null;
    }

    public void writeFile(String fileName, String content) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                File file = resolveFile(fileName);
                // append is false, so each write replaces the whole file.
                FileWriter fw = new FileWriter(file.getAbsolutePath(), false);
                fw.write(content);
                fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getOrCreateDeviceId(){
        String deviceId = readDeviceId();
        // Null and empty both trigger a fresh id. writeFile swallows IO errors, so the generated
        // id is still returned when the save does not succeed.
        if(TextUtils.isEmpty(deviceId)){
            deviceId = generateDeviceId();
            saveDeviceId(deviceId);
        }
        return deviceId;
    }

    public void saveDeviceId(String devId){
        writeFile(getDeviceName(), devId);
    }

    public String readDeviceId(){
        return readFile(getDeviceName());
    }

    public void saveImei(String imei){
        writeFile(getImeiKey(), imei);
    }

    public String readImei(){
        return readFile(getImeiKey());
    }

    public void saveMac(String mac){
        writeFile(getMacKey(), mac);
    }

    public String readMac(){
        return readFile(getMacKey());
    }

}
