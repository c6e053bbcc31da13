/*
 * Checks the Q&A flow: the asker posts a question over the API, a second member answers it on the
 * question screen, and the asker's tap on the answer's like area makes the server record it as the
 * top answer. open reaches the question through the Q&A category list and waits until the screen
 * shows the question text, so each later step works on a loaded screen.
 */
package com.telteza.app.community;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.community.activity.ReplyDetailActivity;
import com.telteza.app.ui.community.activity.VoteActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A question is answered, and its author marks the answer as the top answer. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/** From the community tab's Q&A category, the question's screen. */
	private static ReplyDetailActivity open(final String question) throws Exception {
		VoteActivity list = Community.openCategory("Q&A", VoteActivity.class);
		final ListView posts = AppTestSupport.list(list.getWindow().getDecorView(), R.id.vote_list);
		// The list fills asynchronously; tapping before the row exists would fail.
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(posts).contains(question));
		AppTestSupport.tapRow(posts, question);
		final ReplyDetailActivity detail = AppTestSupport.follow(ReplyDetailActivity.class);
		AppTestSupport.waitUntil(() -> question.equals(((TextView) detail.findViewById(R.id.txt_content)).getText().toString()));
		return detail;
	}

	@Test
	public void answerIsMarkedTop() throws Exception {
		User asker = AppTestSupport.loginNewUser("13910000041", "secret10");
		String question = "When do babies start to talk? #" + System.nanoTime();
		// Category 5 is the one whose list open reads the question from; the id serves the server
		// check at the end.
		int id = Community.post(asker.getUserId(), 5, question);
		// This login's user is not kept; it only makes a different member the one who answers.
		AppTestSupport.loginNewUser("13910000042", "secret10");

		final ReplyDetailActivity answering = open(question);
		((EditText) answering.findViewById(R.id.edit_comment_context)).setText("Around their first birthday");
		AppTestSupport.tap(answering.findViewById(R.id.txt_comment_send));
		final ListView answers = (ListView) answering.findViewById(R.id.comment_listview);
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(answers).contains("Around their first birthday"));

		// The asker must be logged in again before opening, or the like would come from the
		// answerer.
		AppTestSupport.login(asker);
		ReplyDetailActivity own = open(question);
		final ListView ownAnswers = (ListView) own.findViewById(R.id.comment_listview);
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(ownAnswers).contains("Around their first birthday"));
		TextView count = (TextView) AppTestSupport.row(ownAnswers, "Around their first birthday").findViewById(R.id.parise_number);
		assertEquals("0", count.getText().toString());
		// The asker's tap on the answer's like area raises its count from 0 to 1.
		AppTestSupport.row(ownAnswers, "Around their first birthday").findViewById(R.id.linear_parise).performClick();
		AppTestSupport.waitUntil(() -> "1".equals(((TextView) AppTestSupport.row(ownAnswers, "Around their first birthday")
				.findViewById(R.id.parise_number)).getText().toString()));

		// With a single answer it is the first entry of data.list, and its top field must now be
		// 1.
		JSONObject top = new JSONObject(AppTestSupport.call(Constant.BBS_COMMENT_LIST_V300, "id", "" + id))
				.getJSONObject("data").getJSONArray("list").getJSONObject(0);
		assertEquals("Around their first birthday", top.getString("reviewContent"));
		assertEquals(1, top.getInt("top"));
	}
}
