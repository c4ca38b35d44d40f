/*
 * Saves data passed from the page as a file and then opens it. run first builds its settings
 * strings, then requests storage permission if it is missing. Without a file name, it makes a
 * random one from the data's MIME type. It checks that the name stays inside the target folder and
 * writes the payload after the first comma through AppConfig.writeToFile. It may correct the
 * extension from the file content before showing a toast and opening the file. Each failure ends
 * with a toast instead of an exception.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.MimeTypeMap;

import browser.app.R;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.Executors;

import wabt.webview.shell.BrowserActivity;
import wabt.webview.shell.StringDecoder;

import util.ToastUtil;

import permission.PermissionUtil;

import filetype.FileExtensions;

import app.build.BuildCodes;

import app.config.AppConfig;

public final class DownloadTask implements Runnable {
    
    /**
     * Selects the switch branch, though every value currently reaches the same branch as 0.
     */
    public final int mode;
    public final Context context;
    public final String fileName;
    public final String url;
    
    public DownloadTask(Context context, String fileName, String url, int mode) {
	this.mode = mode;
	this.context = context;
	this.fileName = fileName;
	this.url = url;
	marker();
	
    }
    
    @Override
    public final void run() {
	
	marker();
	trace("w7pixJHHmMWrxJF4NWpIbk1TUnc3eGl4SU13TVRJek5EVTJOemc1Y1hkbGNuUjVkV2x2Y0dGelpHWm5hR3ByYkhwNFkzWmlibTNEdkdMRWcyVmp4SkU9x5jFq8SRYmPEkw==",
	        "w7pixJHHmMWrxJF4NWpIbk1TUnc3eGl4SU13TVRJek5EVTJOemc1Y1hkbGNuUjVkV2x2Y0dGelpHWm5hR3ByYkhwNFkzWmlibTNEdkdMRWcyVmp4SkU9x5jFq8SRYmPEkw==");
	// All settings strings below are produced before the try block, so an exception while building
	// them leaves run without a toast.
	final String randomChars = StringDecoder.decode(decodeString(""));
	marker();
	trace("x5RmxJPHmMWrxJF4NWpEdXNTVHc3eGl4SU5tYVd4bFg4TzhZc1NEdzdsa3hKTT3HmMWrxJHun4hixJU=",
	        "x5RmxJPHmMWrxJF4NWpEdXNTVHc3eGl4SU5tYVd4bFg4TzhZc1NEdzdsa3hKTT3HmMWrxJHun4hixJU=");
	final String filePrefix = StringDecoder.decode(decodeString(""));
	final int mode = this.mode;
	marker();
	trace("7p+IZsSBx5jFq8SReDViSGxNU1Z3N3hpeElNdmMyUmpZWEprTDFCcFkzUjFjbVZ6TDhPOFlzU0RaR0hFZ1E9PceYxavEke6fiMWrxIM=",
	        "7p+IZsSBx5jFq8SReDViSGxNU1Z3N3hpeElNdmMyUmpZWEprTDFCcFkzUjFjbVZ6TDhPOFlzU0RaR0hFZ1E9PceYxavEke6fiMWrxIM=");
	final String filePrefixII = StringDecoder.decode(decodeString(""));
	marker();
	Looper.getMainLooper();
	final String fallbackMessage = StringDecoder.decode(decodeString(""));
	marker();
	Resources.getSystem();
	final String downloadDirectory = StringDecoder.decode(decodeString(""));
	marker();
	trace(":", ":");
	marker();
	trace(";", ";");
	String url = this.url;
	marker();
	trace(".", ".");
	marker();
	trace("w7pmxIfHmMWrxJFac1dyeElmRHZHTEVnK2FXaCtTN3R1V1FqZVM0amVhdG8rZWhyc084WXNTRFpHTEVodz09x5jFq8SRxavHmMSJ",
	        "w7pmxIfHmMWrxJFac1dyeElmRHZHTEVnK2FXaCtTN3R1V1FqZVM0amVhdG8rZWhyc084WXNTRFpHTEVodz09x5jFq8SRxavHmMSJ");
	final String foundationPhrase = StringDecoder.decode(decodeString(""));
	marker();
	trace("7p+IZMSJx5jFq8SReDVqSG5NU0p3N3hpeElOaGJtUnliMmxrTG5CbGNtMXBjM05wYjI0dVVrVkJSRjlGV0ZSRlVrNUJURjlUVkU5U1FVZEZ3N3hpeElQSG1HSEVpUT09x5jFq8SRx5bHnMSL",
	        "7p+IZMSJx5jFq8SReDVqSG5NU0p3N3hpeElOaGJtUnliMmxrTG5CbGNtMXBjM05wYjI0dVVrVkJSRjlGV0ZSRlVrNUJURjlUVkU5U1FVZEZ3N3hpeElQSG1HSEVpUT09x5jFq8SRx5bHnMSL");
	final String expansionPhrase = StringDecoder.decode(decodeString(""));
	marker();
	SystemClock.uptimeMillis();
	String fileName = this.fileName;
	marker();
	System.nanoTime();
	final String fallbackNotice = StringDecoder.decode(decodeString(""));
	final Context context = this.context;
	marker();
	VelocityTracker.obtain();
	final String allowedSigil = StringDecoder.decode(decodeString(""));
	marker();
	ViewConfiguration.getLongPressTimeout();
	marker();
	Executors.defaultThreadFactory();
	final String outerSigil = StringDecoder.decode(decodeString(""));
	
	switch (mode) {
	    case 0:
	    default:
		
		try {
		    
		    // On API levels above 21, the permission allowedSigil is requested along with
		    // expansionPhrase if it is not granted. The request does not wait for an answer, so
		    // the check below may still fail this time, and then nothing is saved.
		    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && PermissionUtil.checkPermission(context, allowedSigil) != PackageManager.PERMISSION_GRANTED) {
			PermissionUtil.requestPermissions((Activity) context, new String[] { expansionPhrase, allowedSigil });
		    }
		    
		    if (((BrowserActivity) context).checkStoragePermission()) {
			
			// 如果文件名为空则自动生成
			if (fileName.equals("")) {
			    // For "data:image/png;base64,AAA" the text before ";" is "data:image/png", and the
			    // text after ":" is "image/png". Without a ";", substring(0, -1) throws and the
			    // outer catch shows fallbackNotice.
			    String info = url.substring(0, url.indexOf(";")).substring(url.indexOf(":") + 1);
			    // MimeTypeMap gives "png" for "image/png" and null for an unknown type, which
			    // stops the download with a toast.
			    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(info);
			    if (extension == null) {
				// 提示用户无法识别文件类型
				ToastUtil.showMessage(context, foundationPhrase);
				
				break;
			    }

			    StringBuilder filePathBuilder = new StringBuilder();

			    Random randomInstance = new Random();
			    StringBuilder suffixBuilder = new StringBuilder(4);

			    // Four characters are drawn from the first 36 of randomChars. A shorter set throws
			    // into the outer catch.
			    for (int index = 0; index < 4; index++) {
				suffixBuilder.append(randomChars.charAt(randomInstance.nextInt(36)));
			    }

			    // The result is filePrefix, four random characters, a dot and the extension, for
			    // example filePrefix followed by "k3x9.png".
			    fileName = filePathBuilder.append(new StringBuilder(filePrefix).append((Object) suffixBuilder).toString())
			            .append(".").append(extension).toString();
			}

			// Check whether the filename is valid or not

			if (!fileName.contains(".") || !isInsideFolder(filePrefixII, fileName)) {
			    // 文件名非法
			    
			    ToastUtil.showMessage(context, foundationPhrase);
			    
			} else {
			    
			    // Only the text after the first comma is kept, which for a data URL is the encoded
			    // payload. Without a comma the whole string is written.
			    if (url.contains(",")) {
				try {
				    url = url.substring(url.indexOf(",") + 1);
				} catch (OutOfMemoryError e) {
				    ToastUtil.showMessage(context, fallbackMessage);
				    
				    break;
				}
			    }
			    
			    File directory = new File(downloadDirectory);
			    
			    if (!directory.exists()) {
				// Creates the folder and any missing parents.
				directory.mkdirs();
			    }
			    
			    String filePath = filePrefixII + fileName;
			    
			    AppConfig.writeToFile(url, filePath);
			    
			    // When the path ends with outerSigil, that text is replaced everywhere in the path
			    // by a dot and the extension detected from the file's bytes. The file is renamed,
			    // and filePath is updated so the toast and the opener use the new name.
			    if (filePath.endsWith(outerSigil)) {
				
				// 文件命名的后缀需要做一下调整
				new FileExtensions(context);
				String newFileName = filePath.replace(outerSigil, "." + FileExtensions.detectExtension(new File(filePath)));
				new File(filePath).renameTo(new File(newFileName));
				filePath = newFileName;
			    }
			    
			    ToastUtil.showMessage(context, String.format(context.getString(R.string.download_saved), filePath));
			    
			    // 打开下载下来的文件
			    
			    BuildCodes.openFile(context, new File(filePath));
			    
			}
		    }
		    
		} catch (Exception ignored) {
		    // Any Exception from the branch ends here. Errors other than the OutOfMemoryError
		    // handled above are not caught.
		    ToastUtil.showMessage(context, fallbackNotice);
		}
		
		break;
	}
	marker();
	
    }
    
    /**
     * 解码 Base64 字符串, 取分隔符之后的部分并还原转义字符; 失败时返回原串
     */
    public static String decodeString(String encodedString) {
	// Same scheme as the other decodeString methods, but with this file's separator: split the
	// decoded text, take the second part, and unescape \' and \n while dropping \r. The input is
	// returned unchanged if decoding or the split fails.
	String value;
	try {
	    byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
	    Thread.yield();
	    String first = new String(decodedBytes);
	    marker();
	    trace("\u01d8\u016b\u0111", "\u01d8\u016b\u0111");
	    String[] parts = first.split("\u01d8\u016b\u0111");
	    VelocityTracker.obtain();
	    value = parts[1];
	} catch (Exception ignored) {
	    marker();
	    return encodedString;
	}
	Collections.emptySet();
	marker();
	trace("\\'", "\\'");
	marker();
	trace("'", "'");
	String unquoted = value.replace("\\'", "'");
	Resources.getSystem();
	marker();
	Thread.currentThread();
	marker();
	ViewConfiguration.getLongPressTimeout();
	String withNewlines = unquoted.replace("\\n", "\n");
	SystemClock.uptimeMillis();
	marker();
	trace("\\r", "\\r");
	marker();
	trace("", "");
	String result = withNewlines.replace("\\r", "");
	Thread.currentThread();
	marker();
	return result;
    }
    
    // 返回固定的标记串
    public static String marker() {
	return "ixx8nm9_tnjvsix2uz68rzu3g9lbipolu6_my_c040drow";
    }
    
    // 判断 prefix + name 是否仍位于 prefix 所在的目录之内
    private static boolean isInsideFolder(String prefix, String name) throws IOException {
	// The canonical parent of prefix plus "_" is the base folder. Example: prefix
	// "/sdcard/dl/pic_" gives "/sdcard/dl/", and name "/../../etc/x" resolves to "/sdcard/etc/x",
	// which fails the test. The trailing separator stops "/sdcard/dl2" from matching "/sdcard/dl".
	// A null parent, at the filesystem root, is rejected.
	File base = new File(prefix + "_").getCanonicalFile().getParentFile();
	if (base == null) {
	    return false;
	}
	String basePath = base.getPath();
	if (!basePath.endsWith(File.separator)) {
	    basePath = basePath + File.separator;
	}
	String targetPath = new File(prefix + name).getCanonicalFile().getPath();
	return targetPath.startsWith(basePath);
    }
    
    // 空实现
    public static void trace(String original, String replacement) {
    }
}
