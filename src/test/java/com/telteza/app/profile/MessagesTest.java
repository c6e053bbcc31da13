package com.telteza.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.message.MessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message tab shows the unread counts; its rows open the likes, comments and notices lists. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void messageTabCountsAndOpensLikesCommentsAndNotices() throws Exception {
		User fan = AppTestSupport.loginNewUser("13985000021", "msg2222");
		User me = AppTestSupport.loginNewUser("13985000022", "msg2222");
		int pic = Profile.photo(me.getUserId(), "Morning light", 0);
		String fanId = String.valueOf(fan.getUserId());
		AppTestSupport.call(Constant.PRAISE_URL_V300, "act", "AddLike", "picId", "" + pic, "state", "add",
				"memberid", fanId);
		AppTestSupport.call(Constant.SAVE_REVIEW_URL_V300, "act", "SavePictureReview", "picId", "" + pic,
				"content", "Lovely colours", "memberid", fanId);

		MainActivity main = Profile.openTab(3);
		View likes = main.findViewById(R.id.cute_like);
		AppTestSupport.waitUntil(() -> AppTestSupport.visibleText(likes).contains("liked your photo"));
		assertTrue(AppTestSupport.visibleText(likes), AppTestSupport.visibleText(likes)
				.contains(fan.getUserNickname() + " liked your photo\n1\n"));
		String comments = AppTestSupport.visibleText(main.findViewById(R.id.cute_comment));
		assertTrue(comments, comments.contains(fan.getUserNickname() + ": Lovely colours\n1\n"));
		String notices = AppTestSupport.visibleText(main.findViewById(R.id.cute_notice));
		assertTrue(notices, notices.contains("Summer walk\n2\n"));

		likes.performClick();
		MessageActivity likeList = AppTestSupport.follow(MessageActivity.class);
		ListView likeRows = AppTestSupport.list(likeList, R.id.msg_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.items(likeRows) == 1);
		assertTrue(AppTestSupport.itemRows(likeRows), AppTestSupport.itemRows(likeRows).startsWith(fan.getUserNickname()));

		main.findViewById(R.id.cute_comment).performClick();
		MessageActivity commentList = AppTestSupport.follow(MessageActivity.class);
		ListView commentRows = AppTestSupport.list(commentList, R.id.msg_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.items(commentRows) == 1);
		assertTrue(AppTestSupport.itemRows(commentRows), AppTestSupport.itemRows(commentRows).contains(fan.getUserNickname() + "\n评论了1张照片"));

		main.findViewById(R.id.cute_notice).performClick();
		MessageActivity noticeList = AppTestSupport.follow(MessageActivity.class);
		ListView noticeRows = AppTestSupport.list(noticeList, R.id.msg_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.items(noticeRows) == 2);
		String shown = AppTestSupport.itemRows(noticeRows);
		assertTrue(shown, shown.contains("Join the summer walk campaign.\n" + noticeList.getString(R.string.notice_go_detail))
				&& shown.contains("Welcome to Telteza.") && shown.indexOf("Summer walk") < shown.indexOf("Welcome"));

		// Read lists are no longer counted as unread.
		assertEquals(-1, AppTestSupport.call(Constant.MEMBER_URL_V300, "act", "NotificationCounter", "memberid",
				String.valueOf(me.getUserId())).indexOf("\"praise\":1"));
	}
}
