/*
 * Uploads one picture, taken from a file or a bitmap, as an encoded string inside a JSON body, and
 * returns the server paths of the stored pictures. getContent builds {"UploadPicType",
 * "PicInfos":[{"FileName","Data"}]} from the constructor state. getResponse expects an OK status
 * and a "results" array in which each entry carries "picPath".
 */
package com.ixradex.protocol.req;

import android.graphics.Bitmap;

import com.ixradex.exception.EXServiceException;
import com.ixradex.model.Picture;
import com.ixradex.protocol.AbsResponse;
import com.ixradex.protocol.EXPostRequest;
import com.ixradex.protocol.ResponseHandler;
import com.ixradex.protocol.SimpleListResponse;
import com.ixradex.utils.FileUtils;
import com.ixradex.utils.LogUtils;
import com.ixradex.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class UploadPictureRequest extends EXPostRequest<SimpleListResponse<Picture>> {
	private String url;
	private String httpsUrl;
	/**
	 * May be null or blank, in which case getContent derives a name from the file or the current
	 * time.
	 */
	private String fileName = null;
	private File file = null;
	private Bitmap bitmap = null;
	private int uploadPicType;
	
	public UploadPictureRequest(int uploadPicType, String fileName, File file,
			Bitmap bitmap, String url, String httpsUrl) {
		super();
		this.uploadPicType = uploadPicType;
		this.fileName = fileName;
		this.file = file;
		this.bitmap = bitmap;
		this.url = url;
		this.httpsUrl = httpsUrl;
	}

	@Override
	public String getRequestUrlHttps() {
		return httpsUrl;
	}

	@Override
	public HttpEntity getContent() throws EXServiceException {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("UploadPicType", uploadPicType);
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			// The file wins over the bitmap when both are set. With neither, PicInfos still holds
			// one empty object.
			if(file != null){
				// For example, a null fileName with file "/sdcard/a.png" sends "a.png".
				jsonObject.put("FileName", StringUtils.isNotBlank(fileName)?fileName:file.getName());
				jsonObject.put("Data", FileUtils.encodeFileToString(file));
			}else{
				if(bitmap != null){
					// A bitmap without a name gets "<current millis>.jpg", so two uploads in the
					// same millisecond share a name.
					jsonObject.put("FileName", StringUtils.isNotBlank(fileName)?fileName:System.currentTimeMillis() + ".jpg");
					jsonObject.put("Data", FileUtils.encodeBitmapToString(bitmap));
				}
			}
			jsonArray.put(jsonObject);
			
			jsonObj.put("PicInfos", jsonArray);
			// The full body, including the encoded picture data, is passed to logMethod before
			// sending.
			LogUtils.logMethod(jsonObj);
			return new StringEntity(jsonObj.toString(), getEncoding());
		} catch (Exception e) {
			e.printStackTrace();
			throw new EXServiceException(-1, "请求封装错误！");
		}
	}

	@Override
	public String getRequestUrl() {
		return url;
	}

	@Override
	public SimpleListResponse<Picture> getResponse(
			InputStream inputStream, long contentLength, String contentEncoding)
			throws EXServiceException {
		SimpleListResponse<Picture> response;
		try {
			response = new SimpleListResponse<Picture>();
			response.setEncoding(contentEncoding);
			JSONObject jsonObj = ResponseHandler.handleStatus(inputStream, response);
			int status = response.getStatus();
			String msg = response.getMsg();
			if (status != AbsResponse.CODE_OK) {
				throw new EXServiceException(status, msg);
			}
			
			List<Picture> pictureList = new ArrayList<Picture>();
			// Unlike the list requests, "results" is read without an emptiness check. A missing
			// key throws into the catch, and an empty array yields an empty list.
			JSONArray jResult = jsonObj.getJSONArray("results");
			int size = jResult.length();
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = jResult.getJSONObject(i);
				Picture picture = new Picture();
				// Only picPath is copied, and an entry without it fails the whole parse.
				picture.setPicpath(jsonObject.getString("picPath"));
				pictureList.add(picture);
			}
			
			response.setDataList(pictureList);
			
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			// If catchResponseException returns instead of throwing, the final return gives null.
			catchResponseException(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

}
