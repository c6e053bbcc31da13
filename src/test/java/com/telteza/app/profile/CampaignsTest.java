package com.telteza.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.community.activity.ReplyDetailActivity;
import com.telteza.app.ui.discovery.ActivityDetailActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;
import com.telteza.app.ui.home.activity.SkyHotDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import javax.imageio.ImageIO;

/** The discovery tab lists the seeded campaigns; one is opened, commented on and joined, another shows its photos and its banner. */
@RunWith(RobolectricTestRunner.class)
public class CampaignsTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	@Test
	public void campaignsAreListedOpenedCommentedAndShowTheirPhotos() throws Exception {
		User me = AppTestSupport.loginNewUser("13985000001", "camp111");
		int walk = Profile.photo(me.getUserId(), "Walking by the sea", 201);

		MainActivity main = Profile.openTab(2);
		ListView campaigns = AppTestSupport.list(main, R.id.news_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.items(campaigns) == 3);
		String rows = AppTestSupport.itemRows(campaigns);
		assertTrue(rows, rows.contains("About Telteza") && rows.contains("Ask the community")
				&& rows.contains("Summer walk"));
		assertTrue(rows, rows.contains(main.getString(R.string.activity_wenda) + "\nAsk the community"));
		// Pulled down, the list is loaded afresh: each campaign once.
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.news_listView);
		pull.setRefreshing();
		AppTestSupport.waitUntil(() -> !pull.isRefreshing());
		assertEquals(rows, AppTestSupport.itemRows(campaigns));

		// A campaign with a community category opens its detail page, where a comment is taken.
		AppTestSupport.tapRow(campaigns, "Ask the community");
		ActivityDetailActivity detail = AppTestSupport.follow(ActivityDetailActivity.class);
		assertEquals("# Ask the community #", AppTestSupport.visibleText(detail.findViewById(R.id.gift_name)).trim());
		ListView comments = (ListView) detail.findViewById(R.id.relat_comment_listview);
		((EditText) detail.findViewById(R.id.edit_comment_context)).setText("Which lens for portraits?");
		detail.findViewById(R.id.txt_comment_send).performClick();
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(comments).contains("Which lens for portraits?"));
		assertTrue(AppTestSupport.call(Constant.ACTIVITY_COMMENT_URL_V300, "act", "listcomment", "aid", "202")
				.contains("Which lens for portraits?"));
		// Joining it opens the campaign's question.
		AppTestSupport.tap(detail.findViewById(R.id.gift_exchange));
		Intent join = AppTestSupport.started(ReplyDetailActivity.class);
		assertEquals(601, join.getIntExtra(ReplyDetailActivity.KEY_INTENT_VOTEITEM, 0));
		ReplyDetailActivity question = Robolectric.buildActivity(ReplyDetailActivity.class, join).setup().get();
		AppTestSupport.waitUntil(() -> "How do you take sharp photos at night?"
				.equals(((TextView) question.findViewById(R.id.txt_content)).getText().toString()));

		// A photo campaign opens the wall of the photos published for it; a photo opens its detail.
		AppTestSupport.tapRow(campaigns, "Summer walk");
		Intent wall = AppTestSupport.started(SkyHotDetailActivity.class);
		assertEquals(5250, wall.getIntExtra(SkyHotDetailActivity.LABLE_TYPE, 0));
		SkyHotDetailActivity photos = Robolectric.buildActivity(SkyHotDetailActivity.class, wall).setup().get();
		ListView grid = AppTestSupport.list(photos, R.id.latel_gridView);
		AppTestSupport.waitUntil(() -> AppTestSupport.items(grid) == 1);
		AppTestSupport.firstItem(grid).findViewById(R.id.imageView1).performClick();
		assertEquals(walk, AppTestSupport.started(PhotoDetailActivity.class).getIntExtra("PhotoDetail", 0));

		// The launcher's notice of the photo campaign opens its detail page; its name opens its wall,
		// headed by the campaign's banner and remark.
		AppTestSupport.waitUntil(() -> main.findViewById(R.id.hint_layout).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.txt_log_but).performClick();
		ActivityDetailActivity walkDetail = AppTestSupport.follow(ActivityDetailActivity.class);
		walkDetail.findViewById(R.id.gift_name).performClick();
		SkyHotDetailActivity walkWall = AppTestSupport.follow(SkyHotDetailActivity.class);
		ImageView banner = (ImageView) walkWall.findViewById(R.id.activity_name);
		TextView remark = (TextView) walkWall.findViewById(R.id.activity_remark);
		AppTestSupport.waitUntil(() -> banner.getDrawable() instanceof BitmapDrawable && remark.isShown());
		assertEquals("Share a photo of your summer walk.", remark.getText().toString());
		// The banner is the campaign's picture as the server serves it (what does not decode shows as a 100x100 blank).
		assertEquals(ImageIO.read(new URL(Constant.SERVER + "/images/summer_walk.png")).getWidth(),
				((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
	}
}
