package com.telteza.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.MainActivity;
import com.telteza.app.ui.discovery.ActivityDetailActivity;
import com.telteza.app.ui.home.activity.PhotoDetailActivity;
import com.telteza.app.ui.home.activity.SkyHotDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job D1/D2/D4: the discovery tab lists the seeded campaigns; one is opened and commented on, another shows its photos. */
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

		// A photo campaign opens the wall of the photos published for it; a photo opens its detail.
		AppTestSupport.tapRow(campaigns, "Summer walk");
		Intent wall = AppTestSupport.started(SkyHotDetailActivity.class);
		assertEquals(5250, wall.getIntExtra(SkyHotDetailActivity.LABLE_TYPE, 0));
		SkyHotDetailActivity photos = Robolectric.buildActivity(SkyHotDetailActivity.class, wall).setup().get();
		ListView grid = AppTestSupport.list(photos, R.id.latel_gridView);
		AppTestSupport.waitUntil(() -> AppTestSupport.items(grid) == 1);
		AppTestSupport.firstItem(grid).findViewById(R.id.imageView1).performClick();
		assertEquals(walk, AppTestSupport.started(PhotoDetailActivity.class).getIntExtra("PhotoDetail", 0));
	}
}
