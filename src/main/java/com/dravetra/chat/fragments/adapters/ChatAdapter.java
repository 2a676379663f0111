/*
 * Turns a chat conversation into RecyclerView rows: text, system, CRM and invitation messages,
 * files, images, join and leave notices, day separators, typing indicators and pending uploads,
 * each held as a ChatItem in one list. setChatContext, setDownloads, setUploads and setListener
 * supply shared state that binding and setMessages read without null checks, so they come first;
 * setMessages then rebuilds the list, and the on*Changed methods apply later change events to it.
 * New messages go to the front of the list, behind any typing and upload rows, each preceded in
 * the list by a date row when the day changes. getItemViewType packs the item type, an own-message
 * flag and a robot flag into one int that onCreateViewHolder decodes to pick layout, alignment and
 * bubble style. Transfer progress is pushed straight into on-screen bindings tracked in fileViews
 * and uploadViews, which onViewRecycled prunes.
 */
package com.dravetra.chat.fragments.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.dravetra.chat.app.image.ImageLoader;
import com.dravetra.chat.app.image.ImageRequest;
import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.attachment.ChangeType;
import com.dravetra.chat.attachment.DownloadStatus;
import com.dravetra.chat.attachment.DownloadTask;
import com.dravetra.chat.conversation.ChatMessage;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.conversation.MessageStatus;
import com.dravetra.chat.conversation.MessageType;
import com.dravetra.chat.databinding.AbstractChatItemBinding;
import com.dravetra.chat.databinding.AbstractChatMessageItemBinding;
import com.dravetra.chat.databinding.DateItemBinding;
import com.dravetra.chat.databinding.FileItemBinding;
import com.dravetra.chat.databinding.IconLabelBinding;
import com.dravetra.chat.databinding.MessageBalloonBinding;
import com.dravetra.chat.databinding.PhotoItemBinding;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.model.user.Role;
import com.dravetra.chat.presenter.callback.FileActionListener;
import com.dravetra.chat.presenter.callback.MessageRowListener;
import com.dravetra.chat.util.DateFormats;
import com.dravetra.chat.util.ServiceLocator;
import com.dravetra.chat.view.recycler.BindingViewHolder;
import com.dravetra.newchat.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import solid.collectors.ToList;
import solid.stream.Stream;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Placeholder shown in place of any user missing from the visitors map, so binding never reads
	 * a null user.
	 */
	private static final ChatUser UNKNOWN_VISITOR = new ChatUser(Role.robot, 0L, false, false, "?", "", "", null, "", false);

	/**
	 * Rows in display order; index 0 holds upload and typing rows first, then the newest message.
	 */
	private List<ChatItem> items = new ArrayList<>();
	/**
	 * Stays null until setMessages runs; onMessageChanged ignores events while it is null.
	 */
	private List<Pair<String, ChatMessage>> messages;
	private String userId;
	private Conversation conversation;
	private Map<String, ChatUser> visitors;
	/**
	 * Download tasks keyed by file URL; uploads below are keyed by the upload row key instead.
	 */
	private Map<String, DownloadTask> downloads;
	private Map<String, DownloadTask> uploads;
	/**
	 * File URL to the binding currently showing that file, so download events can update it
	 * without a rebind.
	 */
	private Map<String, FileItemBinding> fileViews = new HashMap<>();
	/**
	 * Upload key to the binding currently showing that upload.
	 */
	private Map<String, FileItemBinding> uploadViews = new HashMap<>();
	/**
	 * Typing state per user id; the presence of a key also decides whether a typing row already
	 * exists.
	 */
	private LinkedHashMap<String, MessageType> actionMessages = new LinkedHashMap<>();
	private LinkedHashMap<String, String> actionTexts = new LinkedHashMap<>();
	private final LayoutInflater inflater;
	private FileActionListener fileActions;
	private final Context context;
	private final int itemMarginLarge;
	private final int itemMarginSmall;
	private final int previewMinSize;
	private final int primaryColor;
	private final int whiteColor;
	private final int titleBlueColor;
	private final int titleRedColor;
	private MessageRowListener listener;
	/**
	 * Shared by every row: set when any long click fires and cleared on the next ACTION_DOWN or
	 * the ACTION_UP it swallows.
	 */
	private boolean longClickHandled;

	/**
	 * Resolves dimensions and colours once so binds don't look up resources per row.
	 */
	public ChatAdapter(Context ctx) {
		inflater = LayoutInflater.from(ctx);
		context = ctx;

		itemMarginLarge = ctx.getResources().getDimensionPixelSize(R.dimen.item_lg);
		itemMarginSmall = ctx.getResources().getDimensionPixelSize(R.dimen.item_xs);
		previewMinSize = ctx.getResources().getDimensionPixelSize(R.dimen.preview_min_size);
		primaryColor = ResourcesCompat.getColor(ctx.getResources(), R.color.primary, null);
		whiteColor = ResourcesCompat.getColor(ctx.getResources(), R.color.white, null);
		titleBlueColor = ResourcesCompat.getColor(ctx.getResources(), R.color.title_blue, null);
		titleRedColor = ResourcesCompat.getColor(ctx.getResources(), R.color.title_red, null);

		ServiceLocator.getChatComponent().inject(this);
	}

	private void alignLayout(LinearLayout layout, boolean right) {
		layout.setGravity(right ? Gravity.END : Gravity.START);
	}

	/**
	 * The view type alone decides layout and styling, so everything here depends only on the type
	 * bits and is reused by any row of the same type. Click listeners read the holder's position
	 * at click time because the holder moves between rows.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		boolean alignRight = isRightAligned(viewType);
		boolean robot = isRobot(viewType);
		BindingViewHolder holder;

		switch (typeOf(viewType)) {

			case DATE:
				DateItemBinding dateItemBinding = DataBindingUtil.inflate(inflater, R.layout.layout_item_chat_date, parent, false);
				holder = new BindingViewHolder<>(dateItemBinding);
				break;

			case MESSAGE:
			case SYSTEM:
			case CRM:
			case INVITATION:
				// CRM rows never take the right-side local bubble and are styled like robot rows.
				boolean crm = typeOf(viewType) == ItemType.CRM;
				AbstractChatMessageItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.layout_item_chat_wrapper, parent, false);

				AbstractChatItemBinding item = binding.item.getBinding();
				alignLayout(item.layoutRoot, alignRight);
				// The robot drawable is chosen exactly when the white-text condition below holds,
				// so text colour always matches the bubble.
				setBubbleBackground(item.layoutMessage, alignRight && !crm, robot || crm);
				setItemMargin(item.layoutMessage, alignRight);

				if ((robot && !alignRight) || crm) {
					item.textMessage.setTextAppearance(context, R.style.Text_Large_White);
					item.textTitle.setTextColor(whiteColor);
					item.textTitleAuto.setTextColor(whiteColor);
					item.textTime.setTextColor(whiteColor);
				}
				holder = new BindingViewHolder<>(binding);
				setItemTouchHandling(item.layoutMessage, holder);
				break;

			case FILE:
				FileItemBinding fileBinding = DataBindingUtil.inflate(inflater, R.layout.layout_item_chat_file, parent, false);
				alignLayout(fileBinding.layoutMessage, alignRight);
				setBubbleBackground(fileBinding.layoutBalloon, alignRight, robot);
				setItemMargin(fileBinding.layoutBalloon, alignRight);
				holder = new BindingViewHolder<>(fileBinding);
				BindingViewHolder fileHolder = holder;
				fileBinding.layoutBalloon.setOnClickListener((view) -> {
					// NO_POSITION means the row is being removed or the data changed since layout;
					// the click is then dropped.
					int pos = fileHolder.getAdapterPosition();
					if (pos != RecyclerView.NO_POSITION) {
						ChatItem chatItem = items.get(pos);
						openItem(chatItem);
					}
				});
				// Download rows cancel by the message URL, the key that downloads and fileViews
				// use.
				fileBinding.cancelButton.setOnClickListener((view) -> {
					int pos = fileHolder.getAdapterPosition();
					if (pos != RecyclerView.NO_POSITION) {
						ChatItem chatItem = items.get(pos);
						fileActions.cancelDownload(chatItem.message.getUrl());
					}
				});
				break;

			case IMAGE:
				MessageBalloonBinding imageBinding = DataBindingUtil.inflate(inflater, R.layout.layout_item_chat_image, parent, false);
				alignLayout(imageBinding.layoutBalloon, alignRight);
				setBubbleBackground(imageBinding.layoutMessage, alignRight, robot);
				setItemMargin(imageBinding.layoutMessage, alignRight);
				holder = new BindingViewHolder<>(imageBinding);
				setItemTouchHandling(imageBinding.layoutMessage, holder);
				BindingViewHolder imageHolder = holder;
				// Image clicks open the full URL only when the message has one; the long-click
				// path is attached just before.
				imageBinding.layoutMessage.setOnClickListener((view) -> {
					int pos = imageHolder.getAdapterPosition();
					if (pos != RecyclerView.NO_POSITION) {
						ChatItem chatItem = items.get(pos);
						if (chatItem.message.getUrl() != null) {
							listener.openImage(chatItem.message.getUrl());
						}
					}
				});
				break;

			case JOINED:
			case LEFT:
				PhotoItemBinding photoBinding = DataBindingUtil.inflate(inflater, R.layout.layout_item_chat_joined, parent, false);
				holder = new BindingViewHolder<>(photoBinding);
				break;

			case ACTION:
				IconLabelBinding labelBinding = DataBindingUtil.inflate(inflater, R.layout.layout_item_chat_action, parent, false);
				holder = new BindingViewHolder<>(labelBinding);
				break;

			case UPLOAD:
				FileItemBinding uploadBinding = DataBindingUtil.inflate(inflater, R.layout.layout_item_chat_file, parent, false);
				// Uploads are always the current user's, so they are fixed to the right with the
				// local bubble.
				alignLayout(uploadBinding.layoutMessage, true);
				setBubbleBackground(uploadBinding.layoutBalloon, true, false);
				setItemMargin(uploadBinding.layoutBalloon, true);
				holder = new BindingViewHolder<>(uploadBinding);
				BindingViewHolder uploadHolder = holder;
				uploadBinding.cancelButton.setOnClickListener((view) -> {
					int pos = uploadHolder.getAdapterPosition();
					if (pos != RecyclerView.NO_POSITION) {
						ChatItem chatItem = items.get(pos);
						fileActions.cancelUpload(chatItem.key);
					}
				});
				break;

			default:
				throw new RuntimeException("Unknown view type");
		}
		// Set after the switch so every row type, including date and action rows, reports plain
		// clicks.
		holder.getBinding().getRoot().setOnClickListener((view) -> listener.onItemClicked());
		return holder;
	}

	/**
	 * Attaches long-click reporting and a touch filter that keeps a long press from also counting
	 * as a click.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setItemTouchHandling(View view, RecyclerView.ViewHolder holder) {

		view.setOnLongClickListener((v) -> {
			int pos = holder.getAdapterPosition();
			if (pos != RecyclerView.NO_POSITION) {
				ChatMessage message = items.get(pos).message;
				if (message != null) {
					listener.onMessageLongClicked(message);
				}
			}
			// The flag is set even when the position was invalid, so the finishing ACTION_UP is
			// still swallowed.
			longClickHandled = true;
			// Returning false leaves the long click unconsumed, so the view would also fire its
			// click on release; the touch listener below consumes that ACTION_UP instead.
			return false;
		});

		view.setOnTouchListener((v, e) -> {
			if (e.getAction() == MotionEvent.ACTION_UP && longClickHandled) {
				longClickHandled = false;
				return true;
			}
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				longClickHandled = false;
			}
			// All other events go to the view's own handling so normal press, click and long-click
			// detection still run.
			return v.onTouchEvent(e);
		});
	}

	/**
	 * Puts the large margin on the side away from the alignment, e.g. a right-aligned bubble gets
	 * it at its start. The params are changed in place, which takes effect because this runs
	 * before the view is laid out.
	 */
	private void setItemMargin(View view, boolean end) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		if (end) {
			params.setMarginStart(itemMarginLarge);
		} else {
			params.setMarginEnd(itemMarginLarge);
		}
	}

	/**
	 * Right-aligned bubbles always use the local drawable. The robot flag only picks between robot
	 * and external for left-side bubbles.
	 */
	private void setBubbleBackground(View view, boolean right, boolean robot) {
		int resId;
		if (right) {
			resId = R.drawable.chat_item_local;
		} else {
			if (robot) {
				resId = R.drawable.chat_item_robot;
			} else {
				resId = R.drawable.chat_item_external;
			}
		}
		view.setBackgroundResource(resId);
	}

	/**
	 * Fills a row from its ChatItem and the shared maps; views are reused across rows, so each
	 * branch sets every view it depends on.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		ChatItem chatItem = items.get(position);
		ChatMessage message = chatItem.message;
		ChatUser visitor = null;

		if (message != null) {
			// Action and upload rows carry no message, so they always get the placeholder here.
			visitor = visitors.get(message.getSender());

			// Binding an unread visitor message while the current user is one of the operators
			// calls markMessageRead with the message key. This runs on every bind, including rebinds.
			if (conversation.getVisitor().equals(chatItem.message.getSender())
					&& chatItem.message.getStatus() != MessageStatus.read
					&& conversation.getOperators() != null
					&& conversation.getOperators().contains(userId)) {
				listener.markMessageRead(chatItem.key);
			}
		}
		if (visitor == null) {
			visitor = UNKNOWN_VISITOR;
		}

		TextView time;

		switch (chatItem.type) {

			case DATE:
				DateItemBinding dateItemBinding = (DateItemBinding) ((BindingViewHolder) holder).getBinding();
				// A date row carries the message it precedes and shows that message's weekday.
				dateItemBinding.textDate.setText(DateFormats.weekdayFormat.format(chatItem.message.getSentAtDate()));
				break;

			case MESSAGE:
			case SYSTEM:
			case CRM:
			case INVITATION:
				AbstractChatMessageItemBinding typeBinding = (AbstractChatMessageItemBinding) ((BindingViewHolder) holder).getBinding();
				AbstractChatItemBinding item = typeBinding.item.getBinding();
				// invitations show the robot as sender instead of the message header
				if (chatItem.type != ItemType.INVITATION) {
					bindHeader(chatItem, visitor, item.textTitle, item.textTitleAuto, item.imagePhoto);
				}
				switch (chatItem.type) {
					case SYSTEM:
						// refreshLayout is passed so an inline image that loads later can relayout
						// the row.
						bindSystemMessage(item.textMessage, chatItem.message, typeBinding.item::refreshLayout);
						// Needed for the URLSpans built by bindSystemMessage to respond to taps.
						item.textMessage.setMovementMethod(LinkMovementMethod.getInstance());
						break;

					case CRM:
						item.textMessage.setText(R.string.dialog_sent_to_crm);
						break;

					case INVITATION:
						// The robot id comes from the conversation and the invited user from the
						// message target.
						ChatUser robot = visitors.get(conversation.getRobot());
						ChatUser other = visitors.get(chatItem.message.getTarget());
						// Users missing from visitors show as the placeholder, as in the header.
						if (robot == null) {
							robot = UNKNOWN_VISITOR;
						}
						if (other == null) {
							other = UNKNOWN_VISITOR;
						}
						item.textMessage.setText(context.getString(R.string.text_chat_invitation_x, other.getName(conversation.getWidgetId())));
						item.textTitle.setText(robot.getName(conversation.getWidgetId()));

						ImageRequest<Drawable> imageRequest = ImageLoader.with(context).load(robot.getPhoto(conversation.getWidgetId()));
						imageRequest.placeholder(R.drawable.nophoto);
						imageRequest.into(item.imagePhoto);
						break;

					default:
						// Plain messages get automatic links for web, email, phone and map
						// patterns, tinted with the primary colour.
						item.textMessage.setText(chatItem.message.getText());
						Linkify.addLinks(item.textMessage, Linkify.ALL);
						item.textMessage.setLinkTextColor(primaryColor);
						break;
				}
				time = item.textTime;
				bindTime(chatItem, time);
				// Called after all text is set so the wrapper measures the final content.
				typeBinding.item.refreshLayout();
				break;

			case JOINED:
				PhotoItemBinding imageBinding = (PhotoItemBinding) ((BindingViewHolder) holder).getBinding();
				imageBinding.textTitle.setText(visitor.getName(conversation.getWidgetId()));
				imageBinding.textTime.setText(context.getString(R.string.joined_to_chat_x, DateFormats.timeFormat.format(chatItem.message.getSentAtDate())));

				ImageRequest<Drawable> joinedPhotoRequest = ImageLoader.with(context).load(visitor.getPhoto(conversation.getWidgetId()));
				joinedPhotoRequest.placeholder(R.drawable.nophoto);
				joinedPhotoRequest.into(imageBinding.imagePhoto);
				break;

			case LEFT:
				PhotoItemBinding leftBinding = (PhotoItemBinding) ((BindingViewHolder) holder).getBinding();
				leftBinding.textTitle.setText(visitor.getName(conversation.getWidgetId()));
				leftBinding.textTime.setText(context.getString(R.string.disconnected_from_chat));

				ImageRequest<Drawable> leftPhotoRequest = ImageLoader.with(context).load(visitor.getPhoto(conversation.getWidgetId()));
				leftPhotoRequest.placeholder(R.drawable.nophoto);
				leftPhotoRequest.into(leftBinding.imagePhoto);
				break;

			case FILE:
				FileItemBinding fileBinding = (FileItemBinding) ((BindingViewHolder) holder).getBinding();
				fileBinding.fileName.setText(chatItem.message.getFilename());
				// Shows the total size first; bindTransferState replaces it with progress text
				// while a transfer runs.
				fileBinding.progressText.setText(Formatter.formatShortFileSize(context, chatItem.message.getSize()));

				DownloadTask task = downloads.get(chatItem.message.getUrl());
				bindTransferState(fileBinding, task);
				// Registers this binding under the URL so onDownloadChanged can update it;
				// onViewRecycled removes it.
				fileViews.put(chatItem.message.getUrl(), fileBinding);

				if (chatItem.message.getIcon() == null) {
					fileBinding.fileIcon.setImageResource(R.drawable.ic_file);
				} else {
					fileBinding.fileIcon.clearColorFilter();
					Glide.with(context)
							.load(chatItem.message.getIcon())
							.into(fileBinding.fileIcon);
				}
				bindHeader(chatItem, visitor, fileBinding.textTitle, null, fileBinding.avatarView);
				time = fileBinding.textTime;
				bindTime(chatItem, time);
				break;

			case IMAGE:
				MessageBalloonBinding imageMessageBinding = (MessageBalloonBinding) ((BindingViewHolder) holder).getBinding();

				// The size callback reports the target's dimensions; if their larger side is under
				// previewMinSize the view is widened to that size with height scaled by the aspect
				// ratio, e.g. 100×50 with a minimum of 200 gives ratio 2.0, height 100, width 200.
				Glide.with(context)
						.load(chatItem.message.getPreview())
						.into(imageMessageBinding.image)
						.getSize((width, height) -> {
							int size = Math.max(width, height);
							if (size < previewMinSize) {
								double widthD = width;
								double heightD = height;
								double ratio = widthD / heightD;
								double minSizeD = previewMinSize;
								ViewGroup.LayoutParams params = imageMessageBinding.image.getLayoutParams();
								params.height = (int) (minSizeD / ratio);
								params.width = previewMinSize;
								imageMessageBinding.image.setLayoutParams(params);
							}
						});

				bindHeader(chatItem, visitor, imageMessageBinding.textTitle, null, imageMessageBinding.imagePhoto);
				time = imageMessageBinding.textTime;
				bindTime(chatItem, time);
				break;

			case ACTION:
				IconLabelBinding labelBinding = (IconLabelBinding) ((BindingViewHolder) holder).getBinding();
				// For typing rows the key is the user id, used both for the state and the name
				// lookup.
				int keyResId = 0;
				MessageType actionType = actionMessages.get(chatItem.key);

				switch (actionType) {
					case text:
						keyResId = R.string.x_typing;
						break;
					case image:
						keyResId = R.string.x_sending_image;
						break;
					case file:
						keyResId = R.string.x_sending_file;
						break;
				}
				ChatUser user = visitors.get(chatItem.key);
				String text = context.getString(keyResId, (user != null ? user.getName(conversation.getWidgetId()) : "?"));
				String typedText = actionTexts.get(chatItem.key);
				if (!TextUtils.isEmpty(typedText)) {
					// Adds the typed text in quotes with an ellipsis on a second line, e.g.
					// "hel…".
					text += "\n\"" + typedText + "…\"";
				}
				labelBinding.labelText.setText(text);
				// Posted so the animation is set and started after the view is attached;
				// onViewRecycled stops it.
				labelBinding.imageIcon.post(() -> {
					AnimationDrawable anim = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.dots_anim);
					labelBinding.imageIcon.setImageDrawable(anim);
					if (!anim.isRunning()) {
						anim.start();
					}
				});
				break;

			case UPLOAD:
				FileItemBinding uploadBinding = (FileItemBinding) ((BindingViewHolder) holder).getBinding();
				DownloadTask upload = uploads.get(chatItem.key);
				// If the upload is gone from the map, the row is left as it was and not
				// registered.
				if (upload != null) {
					uploadBinding.fileName.setText(upload.fileName);
					uploadBinding.progressText.setText(Formatter.formatShortFileSize(context, upload.bytesTotal));
					bindTransferState(uploadBinding, upload);
					uploadViews.put(chatItem.key, uploadBinding);
				}
				break;

			default:
				throw new RuntimeException("Unknown view type");
		}
	}

	/**
	 * Maps a transfer task onto the cancel button, pending icon, progress bar and text. A null or
	 * initial task shows the idle state; any status not listed leaves the views as they are.
	 */
	private void bindTransferState(FileItemBinding fileBinding, DownloadTask task) {
		if (task == null || task.status.isInitial()) {
			fileBinding.cancelButton.setVisibility(View.GONE);
			fileBinding.pendingIcon.setVisibility(View.VISIBLE);
			fileBinding.progressBar.setVisibility(View.GONE);
			fileBinding.progressBar.setIndeterminate(true);
		} else {

			switch (task.status) {
				case RUNNING:
				case PAUSED:
				case PENDING:
					fileBinding.cancelButton.setVisibility(View.VISIBLE);
					fileBinding.pendingIcon.setVisibility(View.GONE);
					fileBinding.progressBar.setVisibility(View.VISIBLE);

					// With no known total the bar and text are left untouched rather than dividing
					// by zero.
					if (task.bytesTotal > 0) {
						fileBinding.progressBar.setIndeterminate(false);
						// Percent with a floor of 2 so a just-started transfer is visible, e.g.
						// 1000 of 200000 bytes gives 0 and shows 2.
						fileBinding.progressBar.setProgress((int) Math.max(2, task.progress * 100 / task.bytesTotal));
						fileBinding.progressText.setText(Formatter.formatShortFileSize(context, task.progress) + " / " + Formatter.formatShortFileSize(context, task.bytesTotal));
					}
					break;

				case SUCCESSFUL:
					fileBinding.cancelButton.setVisibility(View.GONE);
					fileBinding.pendingIcon.setVisibility(View.GONE);
					fileBinding.progressBar.setVisibility(View.GONE);
					break;
			}
		}
	}

	/**
	 * Shows or hides the sender name, auto label and avatar. self means sent by the current user;
	 * auto covers default auto-invitations and system messages, which show a name even when self.
	 */
	private void bindHeader(ChatItem chatItem, ChatUser visitor, TextView label, TextView autoLabel, ImageView imageView) {
		boolean self = chatItem.message.getSender().equals(userId);
		boolean auto = chatItem.message.isAutoInvitationDefault() || chatItem.message.getType() == MessageType.system;

		// Reads as (self and not auto) or no avatar: the name shows only on the first bubble of a
		// stack and never on plain own messages.
		label.setVisibility(self && !auto || !chatItem.showAvatar ? View.GONE : View.VISIBLE);
		// INVISIBLE rather than GONE keeps the avatar's space, so stacked bubbles without one stay
		// aligned.
		imageView.setVisibility(!self && chatItem.showAvatar ? View.VISIBLE : View.INVISIBLE);

		int labelColor = 0;
		// For own non-auto messages the name text and colour are left as they were; the label is
		// hidden then anyway.
		if (!self || auto) {
			boolean robot = TextUtils.equals(chatItem.message.getSender(), conversation.getRobot());
			boolean crm = chatItem.message.getType() == MessageType.crm;

			if (autoLabel != null) {
				if (chatItem.message.isAutoInvitationDefault()) {
					autoLabel.setText("(" + context.getString(R.string.auto_invitation) + ")");
					autoLabel.setVisibility(View.VISIBLE);
				} else if (chatItem.message.getType() == MessageType.system && !robot) {
					autoLabel.setText("(" + context.getString(R.string.auto_response) + ")");
					autoLabel.setVisibility(View.VISIBLE);
				} else {
					autoLabel.setVisibility(View.GONE);
				}
			}
			label.setText(visitor.getName(conversation.getWidgetId()));
			// The conversation's visitor is red, robot and CRM senders white to suit their bubble,
			// everyone else blue.
			if (TextUtils.equals(chatItem.message.getSender(), conversation.getVisitor())) {
				labelColor = titleRedColor;
			} else if (robot || crm) {
				labelColor = whiteColor;
			} else {
				labelColor = titleBlueColor;
			}
			label.setTextColor(labelColor);
			if (autoLabel != null) {
				autoLabel.setTextColor(labelColor);
			}
		}
		// Rows in the middle of a stack never show the auto label, whatever was chosen above.
		if (!chatItem.showAvatar && autoLabel != null) {
			autoLabel.setVisibility(View.GONE);
		}
		// Only others' rows at the top of a stack load a photo; the rest keep the view hidden.
		if (!self && chatItem.showAvatar) {
			ImageRequest<Drawable> imageRequest = ImageLoader.with(context).load(visitor.getPhoto(conversation.getWidgetId()));
			imageRequest.placeholder(R.drawable.nophoto);
			imageRequest.into(imageView);
		}
	}

	/**
	 * Builds the text for system messages by subtype; onLoad runs after any inline image is placed
	 * so the row can relayout.
	 */
	private void bindSystemMessage(TextView text, ChatMessage message, Runnable onLoad) {
		// A message with no subtype gets a fixed notice instead of its text.
		if (message.getSubType() == null) {
			text.setText(R.string.unsupported_message_type);
			return;
		}

		SpannableStringBuilder builder = null;
		switch (message.getSubType()) {

			case introduction:
				Map<String, String> info = message.getAttributes();
				if (info == null) {
					// With no attributes the text is cleared, so a recycled view shows nothing old.
					text.setText(null);
					return;
				}
				builder = new SpannableStringBuilder();
				// Introduction text starts with a heading line and the name, then adds email,
				// phone and URL lines only when present.
				builder.append(context.getString(R.string.visitor_introduced)).append(":\n");
				builder.append(info.get("name"));
				String email = info.get("email");
				if (!TextUtils.isEmpty(email)) {
					builder.append("\n");
					builder.append(context.getString(R.string.email)).append(": ");
					// mailto and tel links let the movement method open a mail or dialler app.
					appendLink(builder, email, "mailto:" + email);
				}
				String phone = info.get("phone");
				if (!TextUtils.isEmpty(phone)) {
					builder.append("\n");
					builder.append(context.getString(R.string.phone)).append(": ");
					appendLink(builder, phone, "tel:" + phone);
				}
				String url = info.get("url");
				String icon = info.get("icon");
				if (!TextUtils.isEmpty(url)) {
					builder.append("\n");
					if (!TextUtils.isEmpty(icon)) {
						// Two spaces reserve room; the first is replaced by the icon once it
						// loads, the second separates it from the URL.
						int pos = builder.length();
						builder.append("  ");
						loadInlineImage(text, builder, pos, icon, itemMarginSmall, onLoad);
					}
					appendLink(builder, url, url);
				}
				break;

			case rating:
				builder = new SpannableStringBuilder();
				builder.append(message.getText());
				Map<String, String> attributes = message.getAttributes();

				if (attributes != null) {
					builder.append('\n');
					String imageUrl = attributes.get("imageUrl");
					int pos = builder.length();
					builder.append(' ');
					// Integer.MIN_VALUE is Glide's request for the image's original size.
					loadInlineImage(text, builder, pos, imageUrl, Integer.MIN_VALUE, onLoad);
				}
				break;

			default:
				String messageText = message.getText();
				// Newlines become <br> so they survive HTML parsing; toString then drops
				// formatting and keeps the plain text.
				text.setText(messageText != null ? Html.fromHtml(messageText.replace("\n", "<br>")).toString() : messageText);
				return;
		}
		// The text is shown at once; any inline image is added later to this same builder.
		text.setText(builder);
	}

	/**
	 * Loads an image and puts it as an ImageSpan over the character at pos, then shows the builder
	 * again. The TextView tag holds the URL being loaded, so a result arriving after the view was
	 * rebound to another message or recycled is dropped.
	 */
	private void loadInlineImage(TextView text, Spannable spannable, int pos, String imageUrl, int size, Runnable onLoad) {
		text.setTag(imageUrl);
		ImageLoader.with(context)
				.asBitmap()
				.load(imageUrl)
				.into(new SimpleTarget<Bitmap>(size, size) {
					@Override
					public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
						// The tag check skips the result if the view was rebound, or if
						// onViewRecycled or onLoadCleared cleared it.
						if (imageUrl.equals(text.getTag())) {
							text.setTag(null);
							ImageSpan span = new ImageSpan(context, resource);
							// Covers exactly one character, the reserved space at pos.
							spannable.setSpan(span, pos, pos + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
							text.setText(spannable);
							// Lets the row relayout for the taller line.
							onLoad.run();
						}
					}

					@Override
					public void onLoadCleared(Drawable placeholder) {
						text.setTag(null);
					}

				});
	}

	/**
	 * Appends text with a URLSpan to link and a white text appearance over the same range.
	 */
	private void appendLink(SpannableStringBuilder builder, String text, String link) {
		int pos = builder.length();
		builder.append(text);
		builder.setSpan(new URLSpan(link), pos, pos + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.setSpan(new TextAppearanceSpan(context, R.style.Text_Medium_White), pos, pos + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Sets the time and a check icon: single for delivered, double for read, only on the user's
	 * own non-CRM messages.
	 */
	private void bindTime(ChatItem chatItem, TextView time) {
		time.setText(DateFormats.timeFormat.format(chatItem.message.getSentAtDate()));
		int rightIcon = 0;
		if (chatItem.message.getStatus() != null
				&& chatItem.message.getSender().equals(userId)
				&& chatItem.message.getType() != MessageType.crm) {
			switch (chatItem.message.getStatus()) {

				case delivered:
					rightIcon = R.drawable.ic_check_single;
					break;

				case read:
					rightIcon = R.drawable.ic_check_double;
					break;
			}
		}
		// A zero icon clears any drawable left from an earlier bind of this view.
		time.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rightIcon, 0);
	}

	/**
	 * Encodes item type times 4, plus 2 when sent by the user and 1 for robot or invitation
	 * messages. E.g. an own file not from the robot: 6*4 + 2 = 26; rows with no message keep only
	 * the type part.
	 */
	@Override
	public int getItemViewType(int position) {
		ChatItem chatItem = items.get(position);
		int viewType = chatItem.type.ordinal() * 4;

		if (chatItem.message != null) {
			// Invitations always count as robot rows so they get robot styling.
			boolean robot = chatItem.message.getSender().equals(conversation.getRobot())
					|| chatItem.message.getType() == MessageType.invitation;
			viewType += (chatItem.message.getSender().equals(userId) ? 2 : 0) + (robot ? 1 : 0);
		}
		return viewType;
	}

	/**
	 * Reads bit 1, the own-message flag; e.g. 26 / 2 = 13, odd, so right-aligned.
	 */
	private boolean isRightAligned(int viewType) {
		return (viewType / 2) % 2 == 1;
	}

	/**
	 * Drops the two flag bits; e.g. 26 / 4 = 6, FILE.
	 */
	private ItemType typeOf(int viewType) {
		return ItemType.fromOrdinal(viewType / 4);
	}

	private boolean isRobot(int viewType) {
		// Reads bit 0, the robot/invitation flag.
		return viewType % 2 == 1;
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Click on a file bubble: start the download when none exists or it is initial, open the local
	 * file once successful, cancel when the task is neither active nor successful; an active task
	 * is left alone.
	 */
	private void openItem(ChatItem chatItem) {
		ChatMessage message = chatItem.message;
		switch (chatItem.type) {

			case IMAGE:
				listener.openFile(message.getUrl());
				break;

			case FILE:
				DownloadTask task = downloads.get(message.getUrl());
				if (task == null || task.status.isInitial()) {
					fileActions.downloadFile(message.getUrl(), message.getFilename());
				} else if (task.status == DownloadStatus.SUCCESSFUL) {

					listener.openFile(task.localUri);
				} else if (!task.status.isActive()) {
					fileActions.cancelDownload(message.getUrl());
				}
				break;
		}
	}

	/**
	 * Applies message events from the conversation; ADDED inserts at the front, CHANGED replaces
	 * and rebinds matching rows.
	 */
	public void onMessageChanged(ChangeEvent<ChatMessage> event) {
		// Added messages are ignored until the first load has set the messages.
		if (messages == null) {
			return;
		}
		switch (event.getType()) {
			case ADDED:
				ChatMessage message = event.getValue();
				// Compares against the newest message row so the date and stacking rules use its
				// predecessor.
				int pos = firstMessageIndex();
				ChatMessage previous = pos < items.size() ? items.get(pos).message : null;
				Calendar previousDate = Calendar.getInstance();
				Calendar messageDate = Calendar.getInstance();

				if (previous == null) {
					// With no earlier message the date is set to the epoch; addMessage also treats
					// a null previous as a different day, so a date row is added.
					previousDate.setTimeInMillis(0);
				} else {
					previousDate.setTime(previous.getSentAtDate());
				}
				messageDate.setTime(message.getSentAtDate());

				// notify is true so the one or two inserted rows are announced.
				addMessage(pos, previous, event.getKey(), message, previousDate, messageDate, true);
				break;

			case CHANGED:
				// Every match is updated, since a message's date row and its own row share the
				// key.
				for (int i = 0, count = items.size(); i < count; i++) {
					ChatItem chatItem = items.get(i);
					if (chatItem.key.equals(event.getKey())) {
						chatItem.message = event.getValue();
						notifyItemChanged(i);
					}
				}
				break;
		}
	}

	/**
	 * Keeps the downloads map current and pushes the new state into the on-screen binding for that
	 * URL, if any.
	 */
	public void onDownloadChanged(ChangeEvent<DownloadTask> event) {
		switch (event.getType()) {
			case ADDED:
			case CHANGED:
				downloads.put(event.getKey(), event.getValue());
				break;
			case REMOVED:
				downloads.remove(event.getKey());
				break;
		}
		FileItemBinding view = fileViews.get(event.getKey());
		if (view != null) {
			// On REMOVED the event value may be null, which bindTransferState shows as the idle
			// state.
			bindTransferState(view, event.getValue());
		}
	}

	/**
	 * ADDED inserts an upload row at index 0, ahead of typing rows; REMOVED drops the first row
	 * with that key; CHANGED updates the on-screen binding directly.
	 */
	public void onUploadChanged(ChangeEvent<DownloadTask> event) {
		switch (event.getType()) {
			case ADDED:
				uploads.put(event.getKey(), event.getValue());
				items.add(0, new ChatItem(ItemType.UPLOAD, event.getKey(), null));
				notifyItemInserted(0);
				break;
			case REMOVED:
				uploads.remove(event.getKey());
				for (int i = 0, count = items.size(); i < count; i++) {
					ChatItem item = items.get(i);
					if (item.key.equals(event.getKey())) {
						items.remove(i);
						notifyItemRemoved(i);
						break;
					}
				}
				break;
			case CHANGED:
				// Progress updates skip notifyItemChanged and write into the registered binding
				// only.
				uploads.put(event.getKey(), event.getValue());
				FileItemBinding view = uploadViews.get(event.getKey());

				if (view != null) {
					bindTransferState(view, event.getValue());
				}
				break;
		}
	}

	/**
	 * Keeps one typing row per user at the front; CHANGED rebinds the first row with that key.
	 */
	public void onActionChanged(ChangeEvent<MessageType> event) {

		switch (event.getType()) {
			case ADDED:
				// A view made again is given the last typing change again: a row already there changes.
				if (!actionMessages.containsKey(event.getKey())) {
					actionMessages.put(event.getKey(), event.getValue());
					items.add(0, new ChatItem(ItemType.ACTION, event.getKey(), null));
					notifyItemInserted(0);
					break;
				}
			case CHANGED:
				actionMessages.put(event.getKey(), event.getValue());
				for (int i = 0, count = items.size(); i < count; i++) {
					ChatItem item = items.get(i);
					if (item.key.equals(event.getKey())) {
						notifyItemChanged(i);
						break;
					}
				}
				break;
			case REMOVED:
				// The row is removed before the state so no rebind reads a missing type.
				for (int i = 0, count = items.size(); i < count; i++) {
					ChatItem item = items.get(i);
					if (item.key.equals(event.getKey())) {
						items.remove(i);
						notifyItemRemoved(i);
						break;
					}
				}
				actionMessages.remove(event.getKey());
				break;
		}
	}

	public void onVisitorChanged(ChangeEvent<ChatUser> event) {
		if (event.getType() == ChangeType.CHANGED) {
			for (int i = 0, count = items.size(); i < count; i++) {
				ChatItem item = items.get(i);
				// Rows without a message have showAvatar false and are not JOINED or LEFT, so the
				// message is only read for rows that have one.
				if ((item.showAvatar || item.type == ItemType.JOINED || item.type == ItemType.LEFT) && event.getKey().equals(item.message.getSender())) {
					notifyItemChanged(i);
				}
			}
		}
	}

	/**
	 * Updates the typed-text preview per user and rebinds the first row whose key matches.
	 */
	public void onActionTextChanged(ChangeEvent<String> event) {
		switch (event.getType()) {
			case ADDED:
			case CHANGED:
				actionTexts.put(event.getKey(), event.getValue());
				break;
			case REMOVED:
				actionTexts.remove(event.getKey());
				break;
		}

		for (int i = 0, count = items.size(); i < count; i++) {
			ChatItem item = items.get(i);
			if (item.key.equals(event.getKey())) {
				notifyItemChanged(i);
				break;
			}
		}
	}

	/**
	 * Builds message rows from messages, each inserted at the same index so a later message in the
	 * list ends nearer the front. No notifications are sent because setMessages ends with
	 * notifyDataSetChanged.
	 */
	private void addMessages() {
		int index = firstMessageIndex();
		ChatMessage previous = null;
		Calendar previousDate = Calendar.getInstance();
		Calendar messageDate = Calendar.getInstance();
		previousDate.setTimeInMillis(0);
		boolean notify = false;

		for (Pair<String, ChatMessage> message : this.messages) {
			// Messages without a type are skipped and do not become previous.
			if (message.second.getType() != null) {
				addMessage(index, previous, message.first, message.second, previousDate, messageDate, notify);
				previous = message.second;
				// If a message has no date, previousDate keeps the last known date.
				if (previous.getSentAtDate() != null) {
					previousDate.setTime(message.second.getSentAtDate());
				}
			}
		}
	}

	/**
	 * First message index in Adapter List, skipping typing action and current upload
	 */
	private int firstMessageIndex() {
		// If only upload and typing rows exist, the result is the list size, i.e. append at the
		// end.
		int pos = items.size();
		for (int i = 0, count = items.size(); i < count; i++) {
			ItemType type = items.get(i).type;
			if (type != ItemType.UPLOAD && type != ItemType.ACTION) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	/**
	 * Inserts a message row, preceded in the list by a date row when the day differs from
	 * previous. Messages from senders missing from visitors are logged and skipped entirely.
	 */
	private void addMessage(int index, ChatMessage previous, String messageId, ChatMessage message, Calendar previousDate, Calendar messageDate, boolean notify) {
		if (message.getSender() == null || !visitors.containsKey(message.getSender())) {
			Log.e("DP", "Unknown visitor: " + message.getSender());
			return;
		}

		// The size before inserting gives the number of rows added, 1 or 2, for the notification.
		int count = items.size();
		messageDate.setTime(message.getSentAtDate());
		boolean sameSender = previous != null
				&& previous.getSender().equals(message.getSender());
		boolean sameDate = previous != null
				&& messageDate.get(Calendar.YEAR) == previousDate.get(Calendar.YEAR)
				&& messageDate.get(Calendar.DAY_OF_YEAR) == previousDate.get(Calendar.DAY_OF_YEAR);
		// Stacking needs both types to report isStacked and both to agree on being default
		// auto-invitations.
		boolean stacked = previous != null
				&& message.getType().isStacked()
				&& previous.getType().isStacked()
				&& message.isAutoInvitationDefault() == previous.isAutoInvitationDefault();

		if (!sameDate) {
			items.add(index, new ChatItem(ItemType.DATE, messageId, message));
		}
		// The header shows unless same sender, same day and stacked all hold; e.g. two stacked
		// texts from one user on one day give the second no header.
		addItem(index, messageId, !(sameSender && sameDate && stacked), message);

		if (notify) {
			notifyItemRangeInserted(index, items.size() - count);
		}
	}

	/**
	 * Maps a message type to a row type and inserts it with the header flag stored as showAvatar.
	 */
	private void addItem(int index, String messageId, boolean showHeader, ChatMessage message) {
		ItemType type;

		switch (message.getType()) {

			case text:
				type = ItemType.MESSAGE;
				break;

			case file:
				type = ItemType.FILE;
				break;

			case image:
				type = ItemType.IMAGE;
				break;

			case joined:
				type = ItemType.JOINED;
				break;

			case left:
				type = ItemType.LEFT;
				break;

			case invitation:
				type = ItemType.INVITATION;
				break;

			case system:
				type = ItemType.SYSTEM;
				break;

			case crm:
				type = ItemType.CRM;
				break;

			// Message types not listed add no row.
			default:
				return;
		}
		items.add(index, new ChatItem(type, messageId, showHeader, message));
	}

	public void setListener(MessageRowListener listener) {
		this.listener = listener;
	}

	/**
	 * Keeps typing rows, rebuilds everything else from the given map in its iteration order, then
	 * puts one row per pending upload at index 0.
	 */
	public void setMessages(Map<String, ChatMessage> messages) {
		// A view made again is given the messages again: all rows but the typing ones are built anew.
		for (Iterator<ChatItem> iterator = items.iterator(); iterator.hasNext(); ) {
			if (iterator.next().type != ItemType.ACTION) {
				iterator.remove();
			}
		}
		this.messages = Stream.stream(messages.entrySet())
				.map((entry) -> Pair.create(entry.getKey(), entry.getValue()))
				.collect(ToList.toList());
		// Rows go after the kept typing rows, since firstMessageIndex finds no other row and
		// returns the list size.
		addMessages();

		// Uploads are inserted after the messages, ending ahead of typing rows.
		for (String messageId : uploads.keySet()) {
			items.add(0, new ChatItem(ItemType.UPLOAD, messageId, null));
		}
		notifyDataSetChanged();
	}

	/**
	 * The maps are held by reference, so later changes their owner makes show up in lookups here.
	 */
	public void setChatContext(String userId, Conversation conversation, Map<String, ChatUser> visitors) {
		this.userId = userId;
		this.conversation = conversation;
		this.visitors = visitors;
	}

	public void setDownloads(Map<String, DownloadTask> downloads) {
		this.downloads = downloads;
	}

	public void setFileActions(FileActionListener fileActions) {
		this.fileActions = fileActions;
	}

	public void setUploads(Map<String, DownloadTask> uploads) {
		this.uploads = uploads;
	}

	/**
	 * Unhooks per-row state tied to a view before it is reused for another row.
	 */
	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		switch (typeOf(holder.getItemViewType())) {
			case FILE:
				FileItemBinding binding = (FileItemBinding) ((BindingViewHolder) holder).getBinding();
				// Removed by identity so later transfer events don't update a view now showing
				// another file.
				for (Iterator<Map.Entry<String, FileItemBinding>> iterator = fileViews.entrySet().iterator(); iterator.hasNext(); ) {
					if (iterator.next().getValue() == binding) {
						iterator.remove();
						break;
					}
				}
				break;

			case UPLOAD:
				FileItemBinding binding2 = (FileItemBinding) ((BindingViewHolder) holder).getBinding();
				for (Iterator<Map.Entry<String, FileItemBinding>> iterator = uploadViews.entrySet().iterator(); iterator.hasNext(); ) {
					if (iterator.next().getValue() == binding2) {
						iterator.remove();
						break;
					}
				}
				break;

			case SYSTEM:
				AbstractChatMessageItemBinding typeBinding = (AbstractChatMessageItemBinding) ((BindingViewHolder) holder).getBinding();
				// Clearing the tag makes a pending inline image load drop its result.
				typeBinding.item.getBinding().textMessage.setTag(null);
				break;


			case ACTION:
				IconLabelBinding labelBinding = (IconLabelBinding) ((BindingViewHolder) holder).getBinding();
				AnimationDrawable anim = (AnimationDrawable) labelBinding.imageIcon.getDrawable();
				// Stops the typing animation started in onBindViewHolder.
				if (anim != null && anim.isRunning()) {
					anim.stop();
				}
				break;
		}
		super.onViewRecycled(holder);
	}

	/**
	 * Row kinds; their ordinals are the type part of the view type, so reordering changes every
	 * encoded view type.
	 */
	private enum ItemType {
		DATE,
		MESSAGE,
		JOINED,
		CRM,
		INVITATION,
		LEFT,
		FILE,
		IMAGE,
		SYSTEM,
		ACTION,
		UPLOAD;

		/**
		 * Decodes the type part of a view type by array index.
		 */
		public static ItemType fromOrdinal(int ordinal) {
			return values()[ordinal];
		}
	}

	/**
	 * One row. key is the message id for message and date rows, the user id for typing rows and
	 * the upload key for upload rows; message is null for typing and upload rows.
	 */
	private static class ChatItem {
		final ItemType type;
		final String key;
		/**
		 * Not final because CHANGED events replace the message in place.
		 */
		ChatMessage message;
		/**
		 * True only for the first row of a stack; it gates name, auto label and avatar in
		 * bindHeader.
		 */
		final boolean showAvatar;

		/**
		 * Rows built here never show an avatar; date, typing and upload rows use this form.
		 */
		ChatItem(ItemType type, String key, ChatMessage message) {
			this.type = type;
			this.key = key;
			this.showAvatar = false;
			this.message = message;
		}

		ChatItem(ItemType type, String key, boolean showAvatar, ChatMessage message) {
			this.type = type;
			this.key = key;
			this.showAvatar = showAvatar;
			this.message = message;
		}
	}

}
