package ting.shu.reader.utils.web;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import org.litepal.LitePal;

import ting.shu.reader.Preconditions;
import ting.shu.reader.TextBuilder;
import ting.shu.reader.data.sql.WebSourceData;
import ting.shu.reader.data.sql.WebSourceRadioData;
import ting.shu.reader.WebSourceUpdateTask;
import ting.shu.reader.ByteEncoder;
import ting.shu.reader.utils.SKUtils;
import ting.shu.reader.utils.web.utils.ReturnData;

public class SourceController {

  public ReturnData getIndexSource() {
    ReturnData returnData = new ReturnData();
    // Only rows stored with isCustom "0" are returned.
    List<WebSourceData> sources = LitePal.where("isCustom = ?", "0").find(WebSourceData.class);
    if (sources == null || sources.isEmpty()) {
      return returnData.setErrorMsg("获取为空");
    }
    return returnData.setData(JSON.toJSONString(sources));
  }

  public ReturnData getRadioSource() {
    ReturnData returnData = new ReturnData();
    // Only the first stored radio row is returned.
    WebSourceRadioData target = LitePal.findFirst(WebSourceRadioData.class);
    if (target == null) {
      return returnData.setErrorMsg("获取为空");
    }
    return returnData.setData(JSON.toJSONString(target));
  }

  /**
   * Empty input returns a ReturnData with neither data nor an error set. Otherwise the method
   * returns empty data once the task has started, so the task's own outcome is never reported
   * here.
   */
  public ReturnData saveIndexSource(String json) {
    ReturnData returnData = new ReturnData();
    if (!TextUtils.isEmpty(json)) {
      List<WebSourceData> sources = JSON.parseArray(json, WebSourceData.class);
      WebSourceUpdateTask task = new WebSourceUpdateTask();
      task.callback = null;
      task.sources = sources;
      task.execute();
      return returnData.setData("");
    }
    return returnData;
  }

  public ReturnData saveRadioSource(String json) {
    ReturnData returnData = new ReturnData();
    if (!TextUtils.isEmpty(json)) {
      WebSourceRadioData radioData = JSON.parseObject(json, WebSourceRadioData.class);
      WebSourceUpdateTask task = new WebSourceUpdateTask();
      task.callback = null;
      task.sourceRadio = radioData;
      task.execute();
      return returnData.setData("");
    }
    return returnData;
  }

  public ReturnData str2Encrypt(String result) {
    ReturnData returnData = new ReturnData();
    if (TextUtils.isEmpty(result)) {
      return returnData.setErrorMsg("数据为空");
    } else {
      if (!result.startsWith("ts://")) {
        try {
          // URL encoding turns an input such as "a b" into "codes=a+b".
          result = "codes=" + URLEncoder.encode(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
        String encoded = "";
        try {
          encoded = ByteEncoder.encode(result.getBytes("utf-8"));
        } catch (Exception e) {
          // an encoding failure leaves the value empty
        }
        String encryptedCodes = SKUtils.encryptData(encoded);

        try {
          MessageDigest md5 = MessageDigest.getInstance("MD5");
          byte[] digest = md5.digest(result.getBytes("UTF-8"));
          StringBuilder hex = new StringBuilder(digest.length * 2);
          for (byte b : digest) {
            // Masking makes each byte unsigned (0–255). Bytes below 0x10 get a leading zero, so
            // each digest byte adds two hex characters and the hex string is 32 characters long.
            int i = b & 0xFF;
            if (i < 0x10) {
              hex.append("0");
            }
            hex.append(Integer.toHexString(i));
          }
          // The digest hex replaces the codes string. Only its characters 4–5 and 0 are used
          // below.
          result = hex.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
          result = null;
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
          result = null;
        }
        try {
          result = "ts://" + result.substring(4, 6) + URLEncoder.encode(encryptedCodes, "UTF-8") + result.substring(0, 1);
        } catch (UnsupportedEncodingException e) {
          // In this fallback the cipher is added without URL encoding.
          result = TextBuilder.startBuilder("ts://").append(result.substring(4, 6)).append(encryptedCodes).append(result.substring(0, 1)).toString();
        }
      }
      StringBuilder str = TextBuilder.startBuilder("tsv2://");
      // random 10-letter prefix after the scheme
      String prefix;
      try {
        char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // Ten letters are drawn, each chosen at random from the 52 upper- and lower-case letters.
        for (int j = 0; j < 10; j++) {
          char c = chars[random.nextInt(chars.length)];
          sb.append(c);
        }
        prefix = sb.toString();
      } catch (Exception e) {
        prefix = "uKCMpDUabg";
      }
      str.append(prefix);
      String payload = "";
      // A null or empty result leaves payload empty, so the output is only the scheme and prefix.
      if (result != null && result.length() != 0) {
        ByteArrayOutputStream out = null;
        try {
          out = new ByteArrayOutputStream();
          GZIPOutputStream gzip = new GZIPOutputStream(out);
          gzip.write(result.getBytes());
          gzip.close();
          payload = ByteEncoder.encode(out.toByteArray());
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          if (out != null) {
            try {
              out.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
        // After an IOException, payload is still "" when it is encrypted.
        payload = SKUtils.encryptData(payload);
      }
      str.append(payload);
      String target = str.toString();
      if (!TextUtils.isEmpty(target)) {
        return returnData.setData(target);
      }
      return returnData.setErrorMsg("加密失败");
    }
  }


  public ReturnData str2Decrypt(String result) {
    ReturnData returnData = new ReturnData();
    if (TextUtils.isEmpty(result)) {
      return returnData.setErrorMsg("数据为空");
    } else {
      // The input goes through Preconditions.prepare before decryption. A null or empty decryption
      // result produces the error message.
      result = Preconditions.prepare(result);
      result = SKUtils.decryptData(result);
      if (!TextUtils.isEmpty(result)) {
        return returnData.setData(result);
      }
      return returnData.setErrorMsg("解密失败");
    }
  }
}
