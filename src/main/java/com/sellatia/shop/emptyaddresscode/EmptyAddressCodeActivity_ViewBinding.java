/*
 * Connects EmptyAddressCodeActivity's title and empty-view fields and its shop button to the
 * inflated views, and releases them in unbind. The one-argument constructor searches from the
 * window's decor view. A click on the button reaches onViewClicked through a debouncing listener.
 * unbind clears the fields and the listener, and a second call throws.
 */
package com.sellatia.shop.emptyaddresscode;

import android.util.Log;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.shop.R;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;

public class EmptyAddressCodeActivity_ViewBinding implements Unbinder {
  private EmptyAddressCodeActivity target;

  private View toShopTv;

  public EmptyAddressCodeActivity_ViewBinding(EmptyAddressCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmptyAddressCodeActivity_ViewBinding(final EmptyAddressCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or has an unexpected type.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.to_shop_tv, "method 'onViewClicked'");
    toShopTv = view;
    // Debouncing drops rapid repeat taps, so the address editor is not launched twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/EmptyAddressCodeActivity_ViewBinding", "method:unbind");
    EmptyAddressCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.mTitleView = null;
    target.mEmpty = null;

    toShopTv.setOnClickListener(null);
    toShopTv = null;
  }
}
