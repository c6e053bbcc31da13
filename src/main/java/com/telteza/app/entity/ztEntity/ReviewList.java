package com.telteza.app.entity.ztEntity;

import com.telteza.app.entity.PostRelatComent;

/**
 * A comment shown under a photo in the feed: the same fields and keys as PostRelatComent.
 */
public class ReviewList extends PostRelatComent {

	@Override
	public ReviewList newObject() {
		return new ReviewList();
	}
}
