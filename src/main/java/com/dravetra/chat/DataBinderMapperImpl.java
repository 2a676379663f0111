/*
 * Maps a root view, by its layout resource id, to the generated data binding object for that
 * layout. getDataBinder first turns the resource id into a dense index through the static
 * layoutIdMap. It then checks that the view's tag names the same layout before building the
 * binding class for that index. Binding class names don't follow the layout file names, so the
 * table plus the switch is where each layout is paired with its class. getLayoutId goes the other
 * way, from a tag string to a resource id by reflection on R.layout, and collectDependencies adds
 * the library's base adapters mapper.
 */
package com.dravetra.chat;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dravetra.chat.databinding.AvatarBindingImpl;
import com.dravetra.chat.databinding.AvatarNameBindingImpl;
import com.dravetra.chat.databinding.ChatItemBinding;
import com.dravetra.chat.databinding.HistoryItemBindingImpl;
import com.dravetra.chat.databinding.ChatListItemBinding;
import com.dravetra.chat.databinding.ChatMessageItemBinding;
import com.dravetra.chat.databinding.HistoryBindingImpl;
import com.dravetra.chat.databinding.FilterBindingImpl;
import com.dravetra.chat.databinding.ChatBindingImpl;
import com.dravetra.chat.databinding.TabsBindingImpl;
import com.dravetra.chat.databinding.DialogsBindingImpl;
import com.dravetra.chat.databinding.FranchiseListBinding;
import com.dravetra.chat.databinding.IconLabelBindingImpl;
import com.dravetra.chat.databinding.ImageValueBindingImpl;
import com.dravetra.chat.databinding.InfoRowsBindingImpl;
import com.dravetra.chat.databinding.DateItemBindingImpl;
import com.dravetra.chat.databinding.FileItemBindingImpl;
import com.dravetra.chat.databinding.MessageBalloonBindingImpl;
import com.dravetra.chat.databinding.PhotoItemBindingImpl;
import com.dravetra.chat.databinding.LoadingItemBindingImpl;
import com.dravetra.chat.databinding.ContactItemBindingImpl;
import com.dravetra.chat.databinding.TitleBadgeBindingImpl;
import com.dravetra.chat.databinding.LogoTitleBindingImpl;
import com.dravetra.chat.databinding.LoginBinding;
import com.dravetra.chat.databinding.MainBinding;
import com.dravetra.chat.databinding.OfflineMessagesBinding;
import com.dravetra.chat.databinding.DividerBinding;
import com.dravetra.chat.databinding.StatsBindingImpl;
import com.dravetra.chat.databinding.VisitorDetailBindingImpl;
import com.dravetra.newchat.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps each layout resource id to an index from 1 to 29; each index has one case in the
   * single-view getDataBinder. It is sized for the 29 entries put below.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(29);

  static {
    // Indices start at 1 because SparseIntArray.get returns 0 for an absent key, and getDataBinder
    // treats 0 as unknown. Adding a layout needs both a new put with the next free index and a
    // matching case in the switch.
    layoutIdMap.put(R.layout.fragment_chat, 1);
    layoutIdMap.put(R.layout.fragment_chats, 2);
    layoutIdMap.put(R.layout.fragment_dialogs, 3);
    layoutIdMap.put(R.layout.fragment_franchise, 4);
    layoutIdMap.put(R.layout.fragment_history, 5);
    layoutIdMap.put(R.layout.fragment_login, 6);
    layoutIdMap.put(R.layout.fragment_navigation, 7);
    layoutIdMap.put(R.layout.fragment_offline_messages, 8);
    layoutIdMap.put(R.layout.fragment_visitor, 9);
    layoutIdMap.put(R.layout.layout_avatar, 10);
    layoutIdMap.put(R.layout.layout_dialogs_stat, 11);
    layoutIdMap.put(R.layout.layout_filter, 12);
    layoutIdMap.put(R.layout.layout_item_chat_action, 13);
    layoutIdMap.put(R.layout.layout_item_chat_date, 14);
    layoutIdMap.put(R.layout.layout_item_chat_file, 15);
    layoutIdMap.put(R.layout.layout_item_chat_image, 16);
    layoutIdMap.put(R.layout.layout_item_chat_joined, 17);
    layoutIdMap.put(R.layout.layout_item_chat_message, 18);
    layoutIdMap.put(R.layout.layout_item_chat_wrapper, 19);
    layoutIdMap.put(R.layout.layout_item_dialog, 20);
    layoutIdMap.put(R.layout.layout_item_divider, 21);
    layoutIdMap.put(R.layout.layout_item_franchise, 22);
    layoutIdMap.put(R.layout.layout_item_history, 23);
    layoutIdMap.put(R.layout.layout_item_offline_message, 24);
    layoutIdMap.put(R.layout.layout_item_visitor, 25);
    layoutIdMap.put(R.layout.layout_item_visitor_operator, 26);
    layoutIdMap.put(R.layout.layout_loading, 27);
    layoutIdMap.put(R.layout.layout_nav_header, 28);
    layoutIdMap.put(R.layout.layout_tab, 29);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Built fresh on each call with room for its single entry, the mapper from the data binding
    // library's base adapters package.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns null for a layout id that isn't in layoutIdMap, without reading the tag. For a known
   * id it throws unless the view carries exactly the root tag of that layout, in the form
   * "layout/<name>_0".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, R.layout.fragment_chat yields 1 and lands in case 1, while any id not put in
    // the static block yields 0.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so an untagged view with an unknown id still gets
      // null rather than an exception.
      final Object tag = view.getTag();
      // A missing tag fails here with a plain RuntimeException, before any layout-specific check.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The comparison is exact, so a view whose tag names another layout, or ends in another
          // suffix such as "_1", is rejected even though its resource id matched.
          if("layout/fragment_chat_0".equals(tag)) {
            return new ChatBindingImpl(bindingComponent, view);
          }
          // Every case either returns or throws, so control never falls through into the next
          // case.
          throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/fragment_chats_0".equals(tag)) {
            // fragment_chats is bound by TabsBindingImpl. The class name gives no hint of the
            // layout, so trace layout-to-class pairings here rather than by name.
            return new TabsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chats is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/fragment_dialogs_0".equals(tag)) {
            return new DialogsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialogs is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/fragment_franchise_0".equals(tag)) {
            // Classes without the Impl suffix, such as FranchiseListBinding, are built with the
            // same two arguments as the Impl classes.
            return new FranchiseListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_franchise is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/fragment_history_0".equals(tag)) {
            // fragment_history is bound by HistoryBindingImpl, so renaming either side means updating
            // this case.
            return new HistoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/fragment_login_0".equals(tag)) {
            return new LoginBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/fragment_navigation_0".equals(tag)) {
            // fragment_navigation pairs with MainBinding, another name that doesn't mirror its
            // layout file.
            return new MainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_navigation is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/fragment_offline_messages_0".equals(tag)) {
            return new OfflineMessagesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_offline_messages is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/fragment_visitor_0".equals(tag)) {
            return new VisitorDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_visitor is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/layout_avatar_0".equals(tag)) {
            return new AvatarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_avatar is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/layout_dialogs_stat_0".equals(tag)) {
            return new StatsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_dialogs_stat is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/layout_filter_0".equals(tag)) {
            return new FilterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_filter is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/layout_item_chat_action_0".equals(tag)) {
            // The layout_item_chat_* layouts from here on map to classes whose names don't mirror
            // the file: action to IconLabelBindingImpl, image to MessageBalloonBindingImpl and
            // joined to PhotoItemBindingImpl.
            return new IconLabelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_chat_action is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/layout_item_chat_date_0".equals(tag)) {
            return new DateItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_chat_date is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/layout_item_chat_file_0".equals(tag)) {
            return new FileItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_chat_file is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/layout_item_chat_image_0".equals(tag)) {
            return new MessageBalloonBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_chat_image is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/layout_item_chat_joined_0".equals(tag)) {
            return new PhotoItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_chat_joined is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/layout_item_chat_message_0".equals(tag)) {
            return new ChatItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_chat_message is invalid. Received: " + tag);
        }
        case  19: {
          if("layout/layout_item_chat_wrapper_0".equals(tag)) {
            return new ChatMessageItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_chat_wrapper is invalid. Received: " + tag);
        }
        case  20: {
          if("layout/layout_item_dialog_0".equals(tag)) {
            return new ChatListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_dialog is invalid. Received: " + tag);
        }
        case  21: {
          if("layout/layout_item_divider_0".equals(tag)) {
            // layout_item_divider is bound by DividerBinding. This case is the only link between
            // them.
            return new DividerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_divider is invalid. Received: " + tag);
        }
        case  22: {
          if("layout/layout_item_franchise_0".equals(tag)) {
            return new LogoTitleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_franchise is invalid. Received: " + tag);
        }
        case  23: {
          if("layout/layout_item_history_0".equals(tag)) {
            // layout_item_history uses HistoryItemBindingImpl, while layout_item_chat_message above
            // uses ChatItemBinding. These are two different classes.
            return new HistoryItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_history is invalid. Received: " + tag);
        }
        case  24: {
          if("layout/layout_item_offline_message_0".equals(tag)) {
            // layout_item_offline_message is bound by InfoRowsBindingImpl, and layout_item_visitor
            // below by ImageValueBindingImpl.
            return new InfoRowsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_offline_message is invalid. Received: " + tag);
        }
        case  25: {
          if("layout/layout_item_visitor_0".equals(tag)) {
            return new ImageValueBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_visitor is invalid. Received: " + tag);
        }
        case  26: {
          if("layout/layout_item_visitor_operator_0".equals(tag)) {
            return new AvatarNameBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_visitor_operator is invalid. Received: " + tag);
        }
        case  27: {
          if("layout/layout_loading_0".equals(tag)) {
            return new LoadingItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_loading is invalid. Received: " + tag);
        }
        case  28: {
          if("layout/layout_nav_header_0".equals(tag)) {
            // layout_nav_header is bound by ContactItemBindingImpl, not by a class named after the
            // header.
            return new ContactItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_nav_header is invalid. Received: " + tag);
        }
        case  29: {
          if("layout/layout_tab_0".equals(tag)) {
            // Index 29 is the last entry in layoutIdMap, so a new layout would take 30, both here
            // and in the static block.
            return new TitleBadgeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_tab is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIdMap has no entry for layoutId. The map holds only indices 1 to 29,
    // and each of them returns or throws inside the switch.
    return null;
  }

  /**
   * A root tag "layout/<name>_0" names the layout R.layout.<name>; 0 when there is none.
   */
  @Override
  public int getLayoutId(String tag) {
    // Worked example: from "layout/fragment_chat_0", cutting the 7-character "layout/" prefix and
    // the last 2 characters leaves "fragment_chat", and the public static int field of that name
    // in R.layout is read. The prefix and suffix are cut by length only and never compared.
    try {
      return R.layout.class.getField(tag.substring("layout/".length(), tag.length() - 2)).getInt(null);
    } catch (ReflectiveOperationException | RuntimeException e) {
      // A null tag (NullPointerException), a tag shorter than 9 characters
      // (StringIndexOutOfBoundsException) and a name with no R.layout field (NoSuchFieldException)
      // all land here. Each yields 0, so a caller can't tell which failure occurred.
      return 0;
    }
  }

  /**
   * Multi-root variant: when the id is known and the array is non-empty, only the first root's tag
   * is checked, and a missing tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    int localizedLayoutId = layoutIdMap.get(layoutId);
    // The null and length tests come first, so view[0] is never read from an absent or empty
    // array.
    if(view != null && view.length != 0 && localizedLayoutId > 0) {
      if(view[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that doesn't throw returns null, so no binding is built from a root array for any
    // of the 29 layouts.
    return null;
  }
}
