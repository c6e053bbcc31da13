/*
 * A post entity that the request layer fills from JSON through praseFromJson, reading scalar
 * fields by key and nested lists and objects through JsonUtils. newObject gives the parser a fresh
 * empty instance to fill. initTestObj builds a fixed sample post for use without a server. The
 * getters and setters store and return references as they are, lists included, so callers share
 * the same list objects.
 */
package com.telteza.app.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class BBPost implements EntityImp {

	private int status;// 贴子状态,默认0发布  文本 status为0，分享UGC（分享图片）status为1，分享图文 status为2
	
	/**贴子id*/
	private int post_id;
	
	/**贴子所属用户id*/
	private int user_id;
	
	/**图片原文URL，用于显示缩略图*/
	private String post_img;
	
	/**贴子内容*/
	private String content;
	
	/**贴子位置信息*/
	private String area;
	
	/**贴子位置的经度*/
	private double lbs_longitude;
	
	/**贴子位置的纬度*/
	private double lbs_latitude;
	
	/**贴子点赞数量*/
	private int praise_num;
	
	/**贴子评论数量*/
	private int comment_num;

	/**贴子发布时间*/
	private String add_time;
	
	/**贴子更新时间*/
	private String update_time;
	
	// 标签列表
	private ArrayList<PostTag> tagList;

	/**点赞列表*/
	private ArrayList<PostPraised> praiseList;

	/**用户简要信息*/
	private PostUserInfo userInfo;

	/**登录用户与贴子用户附属关系，是否关注等*/
	private PostRelatUser relatUser;
	
	/**登录用户与当前贴子的附属关系，是否赞过，其他特殊权限等*/
	private PostRelatPost relatPost;
	
	/**评论列表*/
	private ArrayList<PostRelatComent> commentList;
	
	/**
	 * Only the ids depend on value: value 5 gives post_id and user_id 1005. Everything else is
	 * constant, and commentList stays null.
	 */
	public static BBPost initTestObj(int value) {
		BBPost post = new BBPost();
		post.setPost_id(1000 + value);
		post.setUser_id(1000 + value);
		post.setPost_img("http://www.jpppt.com/uploads/allimg/140712/1-140G222024E34.jpg");
		post.setContent("去参加粉丝见面会，一定要秀出名媛范儿...");
		post.setArea("上海市");
		post.setStatus(0);
		post.setLbs_longitude(121.1231412);
		post.setLbs_latitude(32.1231412);
		post.setPraise_num(20);
		post.setComment_num(20);
		post.setAdd_time("2015-02-01 12:00:00");
		post.setUpdate_time("2015-02-02 12:00:00");

		// Two tags with direction 1 and -1 and swapped x/y positions; they are fractional floats,
		// not pixel values.
		ArrayList<PostTag> tag_list = new ArrayList<PostTag>();
		
		PostTag tag_data = new PostTag(); 
		tag_data.setMark("测试数据：" + 1);
		tag_data.setDirection(1);
		tag_data.setX(0.5f);
		tag_data.setY(0.2f);
		tag_data.setDirection(1);
		
		PostTag tag_data1 = new PostTag();
		tag_data1.setMark("测试数据：" + 2);
		tag_data1.setDirection(-1);
		tag_data1.setX(0.2f);
		tag_data1.setY(0.5f);
		tag_data1.setDirection(-1);
		
		tag_list.add(tag_data);
		tag_list.add(tag_data1);
		post.setTagList(tag_list);

		// Two praise entries with member ids 10001 and 10002 and the same picture URL.
		ArrayList<PostPraised> pri_list = new ArrayList<PostPraised>();
		
		PostPraised praised = new PostPraised();
		praised.setMemberid(10001);
		praised.setMemberpic("http://www.jpppt.com/uploads/allimg/140712/1-140G222024E34.jpg");
		praised.setNickname("nick_name1");
		PostPraised praised1 = new PostPraised();
		praised1.setMemberid(10002);
		praised1.setMemberpic("http://www.jpppt.com/uploads/allimg/140712/1-140G222024E34.jpg");
		praised1.setNickname("nick_name2");
		pri_list.add(praised);
		pri_list.add(praised1);
		post.setPraiseList(pri_list);

		PostUserInfo userinfo = new PostUserInfo();
		userinfo.setUser_id(21001);
		userinfo.setNick_name("测试用户");
		userinfo.setUser_face("http://www.jpppt.com/uploads/allimg/140712/1-140G222024E34.jpg");
		post.setUserInfo(userinfo);

		// All three follow flags are set to true; relatPost sets only is_like.
		PostRelatUser postRelatUser = new PostRelatUser();
		postRelatUser.setIs_follow(true);
		postRelatUser.setIs_follow2(true);
		postRelatUser.setIs_follow_each(true);
		post.setRelatUser(postRelatUser);

		PostRelatPost postRelatPost = new PostRelatPost();
		postRelatPost.setIs_like(true);
		post.setRelatPost(postRelatPost);

		return post;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getPost_id() {
		return post_id;
	}

	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getPost_img() {
		return post_img;
	}

	public void setPost_img(String post_img) {
		this.post_img = post_img;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public double getLbs_longitude() {
		return lbs_longitude;
	}

	public void setLbs_longitude(double lbs_longitude) {
		this.lbs_longitude = lbs_longitude;
	}

	public double getLbs_latitude() {
		return lbs_latitude;
	}

	public void setLbs_latitude(double lbs_latitude) {
		this.lbs_latitude = lbs_latitude;
	}

	public int getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(int praise_num) {
		this.praise_num = praise_num;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this post.
	 */
	public ArrayList<PostTag> getTagList() {
		return tagList;
	}

	public void setTagList(ArrayList<PostTag> tagList) {
		this.tagList = tagList;
	}

	public ArrayList<PostPraised> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(ArrayList<PostPraised> praiseList) {
		this.praiseList = praiseList;
	}

	public PostUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(PostUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public PostRelatUser getRelatUser() {
		return relatUser;
	}

	public void setRelatUser(PostRelatUser relatUser) {
		this.relatUser = relatUser;
	}

	public PostRelatPost getRelatPost() {
		return relatPost;
	}

	public void setRelatPost(PostRelatPost relatPost) {
		this.relatPost = relatPost;
	}

	public ArrayList<PostRelatComent> getCommentList() {
		return commentList;
	}

	public void setCommentList(ArrayList<PostRelatComent> commentList) {
		this.commentList = commentList;
	}

	/**
	 * Returns a new empty BBPost and copies nothing from this one.
	 */
	@Override
	public BBPost newObject() {
		return new BBPost();
	}

	@Override
	public void praseFromJson(JsonUtils jsonUtils) {
		// Each key fills exactly one field, so the order of these reads does not affect the
		// result.
		this.setPost_id(jsonUtils.getInt("post_id"));
		this.setStatus(jsonUtils.getInt("status"));
		this.setUser_id(jsonUtils.getInt("user_id"));
		this.setPost_img(jsonUtils.getString("post_img"));
		this.setContent(jsonUtils.getString("content"));
		this.setArea(jsonUtils.getString("area"));
		this.setLbs_latitude(jsonUtils.getDouble("lbs_latitude"));
		this.setLbs_longitude(jsonUtils.getDouble("lbs_longitude"));
		this.setPraise_num(jsonUtils.getInt("praise_num"));
		this.setComment_num(jsonUtils.getInt("comment_num"));
		this.setAdd_time(jsonUtils.getString("add_time"));
		this.setUpdate_time(jsonUtils.getString("update_time"));

		// The empty PostTag is passed as a template for the list elements; the cast to ArrayList
		// is unchecked.
		ArrayList<PostTag> tagList = (ArrayList<PostTag>) jsonUtils.getEntityList("tag_list", new PostTag());
		this.setTagList(tagList);
		
		ArrayList<PostPraised> praiseList = (ArrayList<PostPraised>) jsonUtils
				.getEntityList("praise_list", new PostPraised());
		this.setPraiseList(praiseList);

		// Nested objects are parsed the same way, each from a fresh template instance given to
		// getEntity.
		PostUserInfo userInfo = (PostUserInfo)jsonUtils.getEntity("user_info", new PostUserInfo());
		this.setUserInfo(userInfo);

		PostRelatUser relatUser = (PostRelatUser)jsonUtils.getEntity("relat_user", new PostRelatUser());
		this.setRelatUser(relatUser);

		PostRelatPost relatPost = (PostRelatPost) jsonUtils.getEntity("relat_post",new PostRelatPost());
		this.setRelatPost(relatPost);

		// The comment list is filled only here; initTestObj never sets it.
		ArrayList<PostRelatComent> commentlist = (ArrayList<PostRelatComent>) jsonUtils
				.getEntityList("comment_list", new PostRelatComent());
		this.setCommentList(commentlist);
	}

}
