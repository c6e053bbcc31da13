/*
 * Covers the community post types reached from the community tab's "+": an image post, a text-only
 * post, a tutorial, a vote, a mark and a question. Each test logs in a new member, picks the type
 * through Community.newPost and fills that type's create screen. It attaches photos through the
 * album or Community.pickAndCrop, then taps the title bar's right button to send. listed() waits
 * until the list screen opened afterwards shows the post. published() then reads the member's
 * newest post back from the server and checks its text, its category id and how many photos were
 * stored and can be downloaded. A nanoTime suffix on every text makes the newest post
 * identifiable.
 */
package com.telteza.app.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.telteza.app.AppTestSupport;
import com.telteza.app.R;
import com.telteza.app.finals.Constant;
import com.telteza.app.ui.camera.ui.PhotoAlbumActivity;
import com.telteza.app.ui.camera.ui.PicSelectActivity;
import com.telteza.app.ui.community.activity.CreateCourseActivity;
import com.telteza.app.ui.community.activity.CreatePostImagesActivity;
import com.telteza.app.ui.community.activity.CreateVoteActivity;
import com.telteza.app.ui.community.activity.VoteActivity;
import com.telteza.app.ui.community.activity.VoteOrMarkListActivity;

import it.sephiroth.android.library.widget.HListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * From the community tab's "+", a post type is chosen and the post is written and published,
 * its photos uploaded through the Qiniu stand-in first.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePostTest {

	@BeforeClass
	public static void server() throws Exception {
		AppTestSupport.ensureServer();
	}

	/** The published post as the server has it: its text, and each photo stored and downloadable. */
	private static JSONObject published(int me, int catid, String content, int photos) throws Exception {
		// Assumes the newest own post is this test's; the unique content checked next confirms it.
		JSONObject post = Community.newestOwnPost(me);
		assertEquals(content, post.getString("content"));
		assertEquals(catid, post.getInt("catid"));
		JSONArray images = post.getJSONArray("images");
		// Counts only images with a non-empty url. A tutorial step without a photo is stored with
		// an empty url, so two steps with one photo count as 1.
		int stored = 0;
		for (int i = 0; i < images.length(); i++) {
			String url = images.getJSONObject(i).getString("url");
			if (url.length() > 0) {
				// The url is the assertion message, so a failure names the photo.
				assertTrue(url, Community.downloadable(url));
				stored++;
			}
		}
		assertEquals(photos, stored);
		return post;
	}

	/** The list the app opens after publishing shows the new post. */
	private static void listed(View screen, final String content) throws Exception {
		final ListView posts = AppTestSupport.list(screen, R.id.vote_list);
		// The list fills after the screen opens, so its row texts are polled until the new content
		// appears.
		AppTestSupport.waitUntil(() -> AppTestSupport.rows(posts).contains(content));
	}

	/** An image post with a photo picked in the album. */
	@Test
	public void imagePostWithAlbumPhoto() throws Exception {
		int me = AppTestSupport.loginNewUser("13910000011", "secret10").getUserId();
		// The photo file plus the Album provider's path list make up the device's library. The
		// list is static, so it is cleared first to drop paths left by an earlier test.
		File photo = Community.photo("park" + System.nanoTime());
		Community.Album.paths.clear();
		Community.Album.paths.add(photo.getAbsolutePath());
		// Registers the provider under the media authority, so MediaStore queries from the album
		// screen return these paths.
		Robolectric.buildContentProvider(Community.Album.class).create("media");
		String content = "Sunday in the park #" + System.nanoTime();

		Community.newPost("Photo topic");
		// Built from the intent the type screen started, with the controller kept so the screen
		// can be paused and resumed after the album returns.
		ActivityController<CreatePostImagesActivity> controller = Robolectric
				.buildActivity(CreatePostImagesActivity.class, AppTestSupport.started(CreatePostImagesActivity.class)).setup();
		CreatePostImagesActivity create = controller.get();
		((EditText) create.findViewById(R.id.titleEditText)).setText(content);
		AppTestSupport.tap(create.findViewById(R.id.image_btn));
		GridView grid = (GridView) create.findViewById(R.id.grid_list);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// A null view is enough for performItemClick; position 0 opens the album.
		grid.performItemClick(null, 0, 0);

		PhotoAlbumActivity album = AppTestSupport.follow(PhotoAlbumActivity.class);
		final ListView folders = (ListView) album.findViewById(R.id.lv_photo);
		// Exactly one folder, holding the single path in the album list.
		AppTestSupport.waitUntil(() -> folders.getAdapter() != null && folders.getAdapter().getCount() == 1);
		folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
		PicSelectActivity pick = AppTestSupport.follow(PicSelectActivity.class);
		GridView pictures = (GridView) pick.findViewById(R.id.child_grid);
		AppTestSupport.tap(pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.child_image));
		AppTestSupport.tap(pick.findViewById(R.id.complete));
		// Pausing and resuming lets the create screen pick up the photos chosen in the album; the
		// grid then reports 2 items.
		controller.pause().resume();
		assertEquals(2, grid.getAdapter().getCount());

		AppTestSupport.tap(create.findViewById(R.id.txt_title_home_right));
		listed(AppTestSupport.follow(VoteActivity.class).getWindow().getDecorView(), content);
		// A photo topic post is stored under category 1, with one photo.
		published(me, 1, content, 1);
	}

	/** A text-only post whose send button is tapped twice is published once. */
	@Test
	public void textPostDoubleTappedIsPublishedOnce() throws Exception {
		int me = AppTestSupport.loginNewUser("13910000016", "secret10").getUserId();
		String content = "Quiet morning #" + System.nanoTime();

		Community.newPost("Photo topic");
		CreatePostImagesActivity create = AppTestSupport.follow(CreatePostImagesActivity.class);
		((EditText) create.findViewById(R.id.titleEditText)).setText(content);
		View send = create.findViewById(R.id.txt_title_home_right);
		AppTestSupport.tap(send);
		// The second tap comes before the answer: only the button's re-arming (first in line) has run.
		shadowOf(Looper.getMainLooper()).runOneTask();
		// The second click follows the single task just run, so it arrives while the first send is
		// still unanswered.
		send.performClick();
		listed(AppTestSupport.follow(VoteActivity.class).getWindow().getDecorView(), content);
		// Counts all of this new member's posts, so exactly 1 shows the second tap sent nothing.
		assertEquals(1, new JSONObject(AppTestSupport.call(Constant.BBS_MINE_URL_V300, "memberid", "" + me))
				.getJSONArray("data").length());
	}

	/** A tutorial with two steps, the first with a photo. */
	@Test
	public void courseWithImageAndTextSteps() throws Exception {
		int me = AppTestSupport.loginNewUser("13910000012", "secret10").getUserId();
		String title = "Paper boat #" + System.nanoTime();

		Community.newPost("Tutorial");
		CreateCourseActivity create = AppTestSupport.follow(CreateCourseActivity.class);
		((EditText) create.findViewById(R.id.course_title)).setText(title);
		ListView steps = (ListView) create.findViewById(R.id.course_listview);
		// A fresh row for step one, built without a convertView; the text typed into it must reach
		// the step's data, as the published remarks show.
		View first = steps.getAdapter().getView(0, null, steps);
		((EditText) first.findViewById(R.id.course_edit)).setText("Fold the paper in half");
		AppTestSupport.tap(first.findViewById(R.id.course_image));
		// The image tap opens the photo dialog that pickAndCrop answers, attaching the cropped
		// photo to step one.
		Community.pickAndCrop(create, Community.photo("boat" + System.nanoTime()));
		AppTestSupport.tap(create.findViewById(R.id.add_course_btn));
		View second = steps.getAdapter().getView(1, null, steps);
		((EditText) second.findViewById(R.id.course_edit)).setText("Push out the corners");
		// A step whose text is cleared again is empty.
		((EditText) second.findViewById(R.id.course_edit)).setText("");
		AppTestSupport.tap(create.findViewById(R.id.txt_title_home_right));
		// The send is stopped by this toast while the second step is empty; the text is then
		// restored before sending again.
		assertEquals("第2个步骤描述为空", ShadowToast.getTextOfLatestToast());
		((EditText) second.findViewById(R.id.course_edit)).setText("Push out the corners");
		// A row scrolled onto the other step shows that step's text.
		assertEquals("Push out the corners", ((EditText) steps.getAdapter().getView(1, first, steps)
				.findViewById(R.id.course_edit)).getText().toString());

		AppTestSupport.tap(create.findViewById(R.id.txt_title_home_right));
		listed(AppTestSupport.follow(VoteActivity.class).getWindow().getDecorView(), title);
		// Two image records come back, one per step, even though only one step has a photo;
		// published counts the 1 stored photo.
		JSONArray images = published(me, 2, title, 1).getJSONArray("images");
		assertEquals(2, images.length());
		assertEquals("Fold the paper in half", images.getJSONObject(0).getString("remark"));
		assertTrue(images.getJSONObject(0).getString("url").length() > 0);
		assertEquals("Push out the corners", images.getJSONObject(1).getString("remark"));
		// The step without a photo keeps its remark and has an empty url.
		assertEquals("", images.getJSONObject(1).getString("url"));
	}

	/** M6 vote: three options and photos. */
	@Test
	public void voteWithOptionsAndPhoto() throws Exception {
		int me = AppTestSupport.loginNewUser("13910000013", "secret10").getUserId();
		String content = "Which colour for the room? #" + System.nanoTime();

		Community.newPost("Vote");
		CreateVoteActivity create = AppTestSupport.follow(CreateVoteActivity.class);
		((EditText) create.findViewById(R.id.titleEditText)).setText(content);
		((EditText) create.findViewById(R.id.option_a)).setText("Red");
		((EditText) create.findViewById(R.id.option_b)).setText("Blue");
		AppTestSupport.tap(create.findViewById(R.id.add_option_btn));
		assertEquals(View.VISIBLE, create.findViewById(R.id.option_c).getVisibility());
		((EditText) create.findViewById(R.id.option_c)).setText("Green");
		// Four photos, each through the plus tile at the end; with four the tile goes, and it comes back
		// when one is deleted.
		HListView photos = (HListView) create.findViewById(R.id.grid_list);
		// Each round clicks position i, where the plus tile sits after i photos, then answers the
		// photo dialog.
		for (int i = 0; i < 4; i++) {
			photos.performItemClick(null, i, 0);
			Community.pickAndCrop(create, Community.photo("room" + i + "_" + System.nanoTime()));
		}
		// Four photos fill the strip, and no plus tile is left.
		assertEquals(4, photos.getAdapter().getCount());
		AppTestSupport.tap(photos.getAdapter().getView(0, null, photos).findViewById(R.id.delete_img));
		// After one delete the count is still 4: three photos and the plus tile again, whose
		// delete icon is hidden.
		assertEquals(4, photos.getAdapter().getCount());
		assertEquals(View.GONE, photos.getAdapter().getView(3, null, photos).findViewById(R.id.delete_img).getVisibility());

		AppTestSupport.tap(create.findViewById(R.id.txt_title_home_right));
		listed(AppTestSupport.follow(VoteOrMarkListActivity.class).getWindow().getDecorView(), content);
		// After the delete, three photos are stored, and the three options come back in the order
		// they were entered.
		JSONArray votes = published(me, 3, content, 3).getJSONArray("votes");
		assertEquals(3, votes.length());
		assertEquals("Red", votes.getJSONObject(0).getString("item"));
		assertEquals("Blue", votes.getJSONObject(1).getString("item"));
		assertEquals("Green", votes.getJSONObject(2).getString("item"));
	}

	/** M6 mark: the category's scoring scale and a photo. */
	@Test
	public void markWithScaleAndPhoto() throws Exception {
		int me = AppTestSupport.loginNewUser("13910000014", "secret10").getUserId();
		String content = "How pretty is this cake? #" + System.nanoTime();

		Community.newPost("Rate it");
		CreateVoteActivity create = AppTestSupport.follow(CreateVoteActivity.class);
		final ListView scale = (ListView) create.findViewById(R.id.mark_grid);
		// The first scale shown includes the row 5.
		assertTrue(AppTestSupport.rows(scale).contains("5"));
		// The category's second scale is the one published once switched to.
		AppTestSupport.tap(create.findViewById(R.id.switchLinear));
		// After the switch the rows show Yes. The published votes then hold that scale's two
		// items, Yes then No, which shows the switched scale is the one sent.
		assertTrue(AppTestSupport.rows(scale).contains("Yes"));
		((EditText) create.findViewById(R.id.titleEditText)).setText(content);
		AppTestSupport.tap(create.findViewById(R.id.mark_image));
		Community.pickAndCrop(create, Community.photo("cake" + System.nanoTime()));

		AppTestSupport.tap(create.findViewById(R.id.txt_title_home_right));
		listed(AppTestSupport.follow(VoteOrMarkListActivity.class).getWindow().getDecorView(), content);
		JSONArray votes = published(me, 4, content, 1).getJSONArray("votes");
		assertEquals(2, votes.length());
		assertEquals("Yes", votes.getJSONObject(0).getString("item"));
		assertEquals("No", votes.getJSONObject(1).getString("item"));
	}

	/** M6 Q&A: a question with a photo. */
	@Test
	public void questionWithPhoto() throws Exception {
		int me = AppTestSupport.loginNewUser("13910000015", "secret10").getUserId();
		String content = "Is this rash normal? #" + System.nanoTime();

		Community.newPost("Q&A");
		CreateVoteActivity create = AppTestSupport.follow(CreateVoteActivity.class);
		((EditText) create.findViewById(R.id.titleEditText)).setText(content);
		AppTestSupport.tap(create.findViewById(R.id.mark_image));
		Community.pickAndCrop(create, Community.photo("rash" + System.nanoTime()));

		AppTestSupport.tap(create.findViewById(R.id.txt_title_home_right));
		listed(AppTestSupport.follow(VoteActivity.class).getWindow().getDecorView(), content);
		// A question is stored under category 5 with its one photo and is listed on the same
		// screen as image posts.
		published(me, 5, content, 1);
	}
}
