package com.telteza.app.home;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.entity.User;
import com.telteza.app.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home feed and the latest-photos grid list what members published. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/** What the cards of the latest grid show, one block per card. */
	private static String cards(RecyclerView grid) {
		RecyclerView.Adapter adapter = grid.getAdapter();
		StringBuilder out = new StringBuilder();
		for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
			RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(grid.getContext()),
					adapter.getItemViewType(i));
			adapter.bindViewHolder(holder, i);
			out.append(AppTestSupport.visibleText(holder.itemView)).append("--\n");
		}
		return out.toString();
	}

	@Test
	public void feedAndLatestGridListPublishedPhotos() throws Exception {
		User author = AppTestSupport.loginNewUser("13980000001", "homefeed1");
		final String say = "First steps in the park " + System.nanoTime();
		AppTestSupport.photo(author.getUserId(), say);
		User me = AppTestSupport.loginNewUser("13980000002", "homefeed1");
		Home.followOnServer(me.getUserId(), author.getUserId());

		// The home tab opens on the feed of the people I follow: the post, its author and its remark.
		MainActivity main = AppTestSupport.openApp();
		final ListView feed = AppTestSupport.list(main.getWindow().getDecorView(), R.id.follow_listView);
		AppTestSupport.waitUntil(() -> AppTestSupport.itemRows(feed).contains(say));
		assertTrue(AppTestSupport.visibleText(AppTestSupport.itemRow(feed, say)).startsWith(author.getUserNickname() + "\n"));

		// The second page: the latest photos, newest first, with their authors.
		main.findViewById(R.id.radioButton1).performClick();
		final RecyclerView grid = (RecyclerView) main.findViewById(R.id.recycler_view);
		AppTestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
		assertTrue(cards(grid), cards(grid).startsWith(author.getUserNickname() + "\n"));
	}
}
