/*
 * Turns server JSON responses into entity objects and builds one outgoing JSON payload. Three
 * methods walk an items array by hand into SelectItem lists. Most of the others turn the
 * JSONObject back into text and let a new Gson map its keys onto fields of the same name, dropping
 * unknown keys and leaving absent ones at Java defaults. No state is kept, so call order does not
 * matter.
 */
package com.torrezo.cwd.jsonparse;

import com.google.gson.Gson;
import com.torrezo.cwd.entity.teacher.OtoTeacherDetails;
import com.torrezo.cwd.entity.teacher.OtoTeacherInfo;
import com.torrezo.cwd.entity.user.LearnAnswers;
import com.torrezo.cwd.entity.user.LearnInfos;
import com.torrezo.cwd.entity.user.LearnNewsDetail;
import com.torrezo.cwd.entity.user.MsgNumber;
import com.torrezo.cwd.entity.user.Msglist;
import com.torrezo.cwd.entity.user.QunCat;
import com.torrezo.cwd.entity.user.QunCatMain;
import com.torrezo.cwd.entity.user.QunCatRes;
import com.torrezo.cwd.entity.user.StudentBaseInfo;
import com.torrezo.cwd.entity.user.StudentInfo;
import com.torrezo.cwd.entity.user.Tagall;
import com.torrezo.cwd.entity.user.VideoBuyLogs;
import com.torrezo.cwd.entity.user.VideoPlayList;
import com.torrezo.cwd.entity.user.VideoStudyPKG;
import com.torrezo.cwd.entity.user.WquestionStu;
import com.torrezo.cwd.entity.user.WquestionTea;
import com.torrezo.cwd.entity.video.SelectItem;
import com.torrezo.cwd.entity.video.VideoInfo;
import com.torrezo.cwd.entity.video.VideoInfos;
import com.torrezo.cwd.entity.video.VideoPraiseMess;
import com.torrezo.cwd.entity.winprize.CwdAnsRecord;
import com.torrezo.cwd.entity.winprize.CwdAnsRecordDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserJsonParse {
	/**
	 * 获取过滤信息
	 * @param result
	 */
	public ArrayList<SelectItem> getSearchFilter(JSONObject result) {
		// Created first so that a missing items array still returns an empty list, never null.
		ArrayList<SelectItem> list = new ArrayList<SelectItem>();
		// optJSONArray gives null when items is absent or is not an array.
		JSONArray array = result.optJSONArray("items");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				SelectItem bean = new SelectItem();
				// A missing id or n comes back from optString as an empty string. Example:
				// {"items":[{"id":"3","n":"A"}]} gives one SelectItem with id "3" and name "A".
				bean.setId(obj.optString("id"));
				bean.setName(obj.optString("n"));
				list.add(bean);
			}
			return list;
		} else {
			return list;
		}
		
	}
	/**
	 * 获取课程/知识点过滤信息
	 * @param result
	 */
	public ArrayList<SelectItem> getSearchFilterKnow(JSONObject result) {
		ArrayList<SelectItem> list = new ArrayList<SelectItem>();
		JSONArray array = result.optJSONArray("items");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				SelectItem bean = new SelectItem();
				// The same walk as getSearchFilter, but with the keys catid and name:
				// {"items":[{"catid":"7","name":"B"}]} gives id "7" and name "B".
				bean.setId(obj.optString("catid"));
				bean.setName(obj.optString("name"));
				list.add(bean);
			}
			return list;
		} else {
			return list;
		}

	}
	
	/**
	 * 获取班级信息
	 * @param result
	 * @return
	 */
	public ArrayList<SelectItem> getSearchFilterClass(JSONObject result) {
		// Reads the same keys as getSearchFilter, id and n, so both methods build equal lists from
		// equal input.
		ArrayList<SelectItem> list = new ArrayList<SelectItem>();
		JSONArray array = result.optJSONArray("items");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				SelectItem bean = new SelectItem();
				bean.setId(obj.optString("id"));
				bean.setName(obj.optString("n"));
				list.add(bean);
			}
			return list;
		} else {
			return list;
		}

	}
	/**
	 * 获取视频信息列表
	 * @param result
	 * @return
	 */
	public VideoInfos getVideoInfoList(JSONObject result){
		// If a value's JSON type clashes with the field type, Gson throws JsonSyntaxException
		// instead of returning null.
		return new Gson().fromJson(result.toString(), VideoInfos.class);
	}
	/**
	 * 获取老师信息列表
	 * @param result
	 * @return
	 */
	public OtoTeacherInfo getTeacherInfos(JSONObject result){
		return new Gson().fromJson(result.toString(), OtoTeacherInfo.class);
	}
	/**
	 * 获取老师详情
	 * @param result
	 * @return
	 */
	public OtoTeacherDetails getTeacherDetails(JSONObject result){
		return new Gson().fromJson(result.toString(), OtoTeacherDetails.class);
	}
	
	
	/**
	 * 获取视频详情
	 * @param result
	 * @return
	 */
	public VideoInfo getVideoDetails(JSONObject result){
		return new Gson().fromJson(result.toString(), VideoInfo.class);
	}
	/**
	 *视频点赞
	 * @param result
	 * @return
	 */
	public VideoPraiseMess getVideoPraise(JSONObject result){
		return new Gson().fromJson(result.toString(), VideoPraiseMess.class);
	}

	public ArrayList<SelectItem> getSubjectsList(JSONObject result) {
		return null;
	}

	public StudentBaseInfo getStudentBaseInfo(JSONObject result){
		return new Gson().fromJson(result.toString(), StudentBaseInfo.class);
	}
	public String getRespSuccMess(JSONObject result){
		
		// optString returns an empty string, not null, when msg is missing.
		return result.optString("msg");
	}
	public int getRespRet(JSONObject result){
		
		// optInt falls back to 0 when ret is absent or not numeric, so a missing code reads the
		// same as a 0 code.
		return result.optInt("ret");
	}
	public StudentInfo getStudentInfo(JSONObject result){
		return new Gson().fromJson(result.toString(), StudentInfo.class);
	}
	public VideoStudyPKG getVideoStudyPKG(JSONObject result){
		return new Gson().fromJson(result.toString(), VideoStudyPKG.class);
	}
	public VideoBuyLogs getVideoBuyLog(JSONObject result){
		return new Gson().fromJson(result.toString(), VideoBuyLogs.class);
	}
	public VideoPlayList getVideoPlaylist(JSONObject result){
		return new Gson().fromJson(result.toString(), VideoPlayList.class);
	}

	/**
	 * 获取消息列表
	 */
	public Msglist getMesslist(JSONObject result) {
		return new Gson().fromJson(result.toString(), Msglist.class);
	}
	/**
	 * 获取学生问题列表
	 */
	public WquestionStu getAskQuestionlist(JSONObject result) {
		return new Gson().fromJson(result.toString(), WquestionStu.class);
	}
	/**
	 * 获取老师问题列表
	 */
	public WquestionTea getAskQuestionTealist(JSONObject result) {
		return new Gson().fromJson(result.toString(), WquestionTea.class);
	}
	public LearnInfos getlearnInfolist(JSONObject result) {
		return new Gson().fromJson(result.toString(), LearnInfos.class);
	}
	/**
	 * 获取新闻详情
	 */
	public LearnNewsDetail getlearnInfoDetail(JSONObject result) {
		return new Gson().fromJson(result.toString(), LearnNewsDetail.class);
	}

	
	public Tagall getTagAll(JSONObject result){
		return new Gson().fromJson(result.toString(), Tagall.class);
	}	
	
	public LearnAnswers getlearnAnswers(JSONObject result) {
		return new Gson().fromJson(result.toString(), LearnAnswers.class);
	}
	
	public MsgNumber getMainMsgNumber(JSONObject result) {
		return new Gson().fromJson(result.toString(), MsgNumber.class);
	}
	
	
	public QunCat getQunCat(JSONObject result) {
		return new Gson().fromJson(result.toString(), QunCat.class);
	}
	
	public QunCatRes getQunCatRes(JSONObject result) {
		return new Gson().fromJson(result.toString(), QunCatRes.class);
	}
	
	public QunCatMain getQunCatMain(JSONObject result) {
		return new Gson().fromJson(result.toString(), QunCatMain.class);
	}
	
	
	/**提交散分答题数据，散分答题记录信息转成json字段
	 * @param record
	 * @return
	 */
	public String cwdAnsQueToJson(CwdAnsRecord record){

		// Created before the null check, so a null record still returns "{}".
		JSONObject json = new JSONObject();
		if (record != null) {
			
			List<CwdAnsRecordDetail> detailList = record.getDetailList();
			Date date = new Date();  
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// starttime is the moment this method runs, formatted in the default time zone; it is
			// not taken from the record.
			String dateStr = df.format(date);
			JSONObject jrecord = new JSONObject();
			try {
				jrecord.put("score", record.getTotalScore());
				jrecord.put("usetime", record.getTotalUseTime());
				jrecord.put("starttime", dateStr);
				// ansrecord is written before details, so an exception in the detail loop leaves
				// ansrecord present and details absent.
				json.put("ansrecord", jrecord);
				// A null or empty list leaves out the details key rather than writing [].
				if (detailList != null && detailList.size() > 0) {
					JSONArray jarray = new JSONArray();
					for (CwdAnsRecordDetail detail : detailList) {
						// Null entries are skipped, so [d1, null, d2] yields two array items.
						if (detail != null) {
							JSONObject jsonItem = new JSONObject();
							jsonItem.put("quesid", detail.getQuesid());
							jsonItem.put("score", detail.getScore());
							jsonItem.put("time", detail.getTime());
							jarray.put(jsonItem);
						}
						
					}
					json.put("details", jarray);
				}
			} catch (JSONException e) {
				// The exception is only printed; the partly built json is still returned.
				e.printStackTrace();
			}
		}
		
		
		// For total score 80, use time 120 and one detail, the output looks like
		// {"ansrecord":{"score":80,"usetime":120,"starttime":...},"details":[{...}]}.
		return json.toString();
	}
	
}
