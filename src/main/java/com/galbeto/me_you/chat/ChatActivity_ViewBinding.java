/*
 * Connects ChatActivity's views and click handlers to a root view through ButterKnife lookups, and
 * undoes that wiring in unbind(). The constructor fills six view fields on the activity and
 * attaches debounced listeners to four clickable views. Each clickable view is kept in a field so
 * that unbind() can detach its listener later. unbind() may run only once: it clears target first,
 * so a second call throws IllegalStateException.
 */
package com.galbeto.me_you.chat;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.me_you.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind(); the check in unbind() uses this to reject a repeated call.
   */
  private ChatActivity target;

  private View viewSendButton;

  private View viewAttachment;

  private View viewBackButton;

  private View viewOpenInfo;

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is missing from source or the view has another
    // class. The layout must therefore contain every id bound here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'profileImage'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
    target.subTxt = Utils.findRequiredViewAsType(source, R.id.subTxt, "field 'subTxt'", TextView.class);
    // The field is named recyclerView, but the layout id it binds is list.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", SuperRecyclerView.class);
    target.messageEdt = Utils.findRequiredViewAsType(source, R.id.messageEdt, "field 'messageEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sendButton, "method 'onViewClicked'");
    viewSendButton = view;
    // DebouncingOnClickListener ignores a click that follows too soon after one it has already
    // handled, so a quick double tap reaches the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.attechment, "method 'attechment'");
    viewAttachment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.attechment();
      }
    });
    // The send button calls the no-argument onViewClicked(), while the back and info buttons call
    // the overload that takes the clicked view. The activity must tell those two apart by the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onViewClicked'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.openInfo, "method 'onViewClicked'");
    viewOpenInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call stops at the check above.
    this.target = null;

    target.toolbar = null;
    target.profileImage = null;
    target.titleTxt = null;
    target.subTxt = null;
    target.recyclerView = null;
    target.messageEdt = null;

    // Detaching the listeners stops the kept views from holding the anonymous listeners, which
    // reference the activity.
    viewSendButton.setOnClickListener(null);
    viewSendButton = null;
    viewAttachment.setOnClickListener(null);
    viewAttachment = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
    viewOpenInfo.setOnClickListener(null);
    viewOpenInfo = null;
  }
}
