package com.telteza.app.score;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.project.utils.JsonUtils;
import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.GiftRecordItem;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.score.GiftDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job S3: a gift's detail shows the gift and its comments, and takes a new comment. */
@RunWith(RobolectricTestRunner.class)
public class GiftDetailTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/** The gift as the shop list hands it to the detail screen. */
	static GiftRecordItem gift(int id) throws Exception {
		for (GiftRecordItem g : new JsonUtils(AppTestSupport.call(Constant.GOODS_LIST_URL_V300, "act", "list",
				"pagesize", "7")).getEntityList("data", new GiftRecordItem())) {
			if (g.getId() == id) {
				return g;
			}
		}
		throw new AssertionError("no gift " + id);
	}

	@Test
	public void detailShowsGiftAndTakesComment() throws Exception {
		AppTestSupport.loginNewUser("13911000002", "gift222");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftDetailActivity.class);
		intent.putExtra(GiftDetailActivity.GIFT_MODEL, gift(502));
		GiftDetailActivity activity = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
		AppTestSupport.waitUntil(() -> true);
		String screen = AppTestSupport.visibleText(activity.getWindow().getDecorView());
		assertTrue(screen, screen.contains("兑换详情"));
		assertTrue(screen, screen.contains("Photo book\n60.00"));
		assertTrue(screen, screen.contains("A printed book of your photos."));

		((EditText) activity.findViewById(R.id.edit_comment_context)).setText("Is the cover hard?");
		activity.findViewById(R.id.txt_comment_send).performClick();
		AppTestSupport.waitUntil(() -> AppTestSupport.visibleText(activity.findViewById(R.id.relat_comment_listview))
				.contains("Is the cover hard?"));
		assertTrue(AppTestSupport.call(Constant.GOODS_COMMENT_LIST_V300, "act", "listcomment", "aid", "502")
				.contains("Is the cover hard?"));
	}
}
