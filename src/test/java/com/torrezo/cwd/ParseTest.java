/*
 * Checks UserJsonParse against JSON fetched live from the server at Constant.BASE_URL, and against
 * the JSON it builds from an answer record. The get helper turns one server path into a
 * JSONObject. Each test hands that object to a parser method and checks fields at fixed list
 * positions, so the assertions depend on the data the server returns.
 */
package com.torrezo.cwd;

import static org.junit.Assert.*;

import com.torrezo.cwd.config.Constant;
import com.torrezo.cwd.entity.user.LearnInfos;
import com.torrezo.cwd.entity.user.LearnNewsDetail;
import com.torrezo.cwd.entity.user.Tagall;
import com.torrezo.cwd.entity.teacher.OtoTeacherInfo;
import com.torrezo.cwd.entity.video.SelectItem;
import com.torrezo.cwd.entity.winprize.CwdAnsRecord;
import com.torrezo.cwd.entity.winprize.CwdAnsRecordDetail;
import com.torrezo.cwd.jsonparse.UserJsonParse;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;

/** The parser's calls on the server's answers, and the answer record's shape. */
public class ParseTest extends AppTest {

	private final UserJsonParse parse = new UserJsonParse();

	/**
	 * Opens a new connection for each call. The "\\A" delimiter makes next() return the whole
	 * response as a single token. Try-with-resources closes the scanner and the stream even when
	 * the JSON is malformed.
	 */
	private static JSONObject get(String path) throws Exception {
		try (Scanner s = new Scanner(new URL(Constant.BASE_URL + path).openStream(), "UTF-8")) {
			return new JSONObject(s.useDelimiter("\\A").next());
		}
	}

	@Test
	public void filterListsComeFromItems() throws Exception {
		List<SelectItem> grades = parse.getSearchFilter(get("jh_constant?type=2"));
		assertEquals(6, grades.size());
		assertEquals("3", grades.get(2).getId());
		assertEquals("三年级", grades.get(2).getName());
		assertEquals("数学", parse.getSearchFilter(get("jo_ensubject")).get(1).getName());
		// The parser gives an empty list, rather than throwing, for an object that carries no list
		// of items.
		assertTrue(parse.getSearchFilter(new JSONObject("{\"msg\":\"x\"}")).isEmpty());
	}

	@Test
	public void screensParseTheServersAnswers() throws Exception {
		// Asks for page 2 with page size 8. The total is 10, so 10 - 8 leaves the 2 items that the
		// next line expects.
		LearnInfos page = parse.getlearnInfolist(get("jnews_main?pn=2&ps=8"));
		assertEquals(10, page.getTotal());
		assertEquals("升学资讯", page.getHottags().get(1).getName());
		assertEquals(2, page.getNews().size());
		assertEquals("1", page.getNews().get(1).getNewsid());
		assertEquals("2024-03-01", page.getNews().get(1).getCtime());
		Tagall all = parse.getTagAll(get("jnews_tagall"));
		assertEquals("5", all.getItems().get(4).getId());
		assertEquals("健康成长", all.getItems().get(4).getName());
		LearnNewsDetail d = parse.getlearnInfoDetail(get("jnews_detail?newsid=3"));
		assertEquals(Integer.valueOf(1), d.getRet());
		assertEquals("如何陪孩子度过考试前一周", d.getNews().getTitle());
		assertEquals("健康成长", d.getTags().get(1).getName());
		OtoTeacherInfo t = parse.getTeacherInfos(get("jo_query?pn=1&ps=2"));
		assertEquals(12, t.getTotal());
		assertEquals("李老师", t.getItems().get(1).getName());
	}

	@Test
	public void answerRecordShape() throws Exception {
		CwdAnsRecord r = new CwdAnsRecord();
		r.setTotalScore(30);
		r.setTotalUseTime(12);
		CwdAnsRecordDetail d = new CwdAnsRecordDetail();
		d.setQuesid(5);
		d.setScore(10);
		d.setTime(3);
		// The null entry is dropped: the details array asserted below holds only the one real
		// detail.
		r.setDetailList(Arrays.asList(d, null));
		JSONObject j = new JSONObject(parse.cwdAnsQueToJson(r));
		JSONObject a = j.getJSONObject("ansrecord");
		assertEquals(30, a.getInt("score"));
		assertEquals(12, a.getInt("usetime"));
		// Only the shape yyyy-MM-dd HH:mm:ss is checked, because the value comes from the clock at
		// the moment the JSON is built.
		assertTrue(a.getString("starttime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("[{\"quesid\":5,\"score\":10,\"time\":3}]", j.getJSONArray("details").toString());
		r.setDetailList(new ArrayList<CwdAnsRecordDetail>());
		// An empty detail list leaves out the "details" key altogether instead of writing an empty
		// array.
		assertFalse(new JSONObject(parse.cwdAnsQueToJson(r)).has("details"));
		// A null record gives an empty object rather than an exception.
		assertEquals("{}", parse.cwdAnsQueToJson(null));
	}
}
