/*
 * Compound view used as the compact layout's selection bar: it inflates its own layout and holds a
 * subtitle plus cancel, copy, cut, delete and menu buttons. Each button's click handler forwards
 * to a listener that is set from outside through the setters, so the bar itself performs no file
 * actions. A listener that was never set makes its button do nothing. updateMenu enables or
 * disables cut, copy and delete together, based on the current location and the content view.
 */
package com.zalvonex.files.selection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.ContentView;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.R;
import com.zalvonex.files.menu.Menus;
import com.zalvonex.files.utils.HistoryUtil;
import com.zalvonex.vfs.Location;

public class SelectionBar extends FrameLayout
{
  private TextView subtitle;
  private View.OnClickListener onCancelListener;
  private View.OnClickListener onCopyListener;
  private View.OnClickListener onCutListener;
  private View.OnClickListener onDeleteListener;
  private View.OnClickListener onMenuListener;
  /**
   * Kept as fields because updateMenu toggles these three buttons; the cancel and menu buttons are
   * never disabled.
   */
  private ImageButton copyButton;
  private ImageButton cutButton;
  private ImageButton deleteButton;

  public SelectionBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    // Inflates selection_bar with this FrameLayout as the parent, so the findViewById calls below
    // find the buttons inside it.
    inflate(context, R.layout.selection_bar, this);

    Button cancelButton = (Button) findViewById(R.id.cancelButton);
    // The handler reads the listener field at click time, so a listener set after construction
    // still takes effect.
    cancelButton.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        SelectionBar.this.fire(onCancelListener);
      }
    });

    String cancel = context.getResources().getString(android.R.string.cancel);
    // Puts a cross mark in front of the platform's localized cancel label.
    cancelButton.setText("\u2715 " + cancel);

    copyButton = (ImageButton) findViewById(R.id.copyButton);
    copyButton.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        SelectionBar.this.fire(onCopyListener);
      }
    });

    cutButton = (ImageButton) findViewById(R.id.cutButton);
    cutButton.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        SelectionBar.this.fire(onCutListener);
      }
    });

    deleteButton = (ImageButton) findViewById(R.id.deleteButton);
    deleteButton.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        SelectionBar.this.fire(onDeleteListener);
      }
    });

    ImageButton menuButton = (ImageButton) findViewById(R.id.menuButton);
    menuButton.setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        SelectionBar.this.fire(onMenuListener);
      }
    });

    subtitle = (TextView) findViewById(R.id.subtitle);
  }

  public void setSubtitle(CharSequence text)
  {
    subtitle.setText(text);
  }

  public void setOnCancelListener(View.OnClickListener onCancelListener)
  {
    this.onCancelListener = onCancelListener;
  }

  public void setOnCopyListener(View.OnClickListener onCopyListener)
  {
    this.onCopyListener = onCopyListener;
  }

  public void setOnCutListener(View.OnClickListener onCutListener)
  {
    this.onCutListener = onCutListener;
  }

  public void setOnDeleteListener(View.OnClickListener onDelListener)
  {
    this.onDeleteListener = onDelListener;
  }

  public void setOnMenuListener(View.OnClickListener onMenuListener)
  {
    this.onMenuListener = onMenuListener;
  }

  public void updateMenu(FilesActivity activity)
  {
    Check.notNull(activity);

    Location location = HistoryUtil.getCurrentLocation(activity);
    // With no current location, the three buttons keep whatever enabled state they had before.
    if (location != null)
    {
      ContentView contentView = activity.getContentView();

      // One check sets all three buttons, the same rule SelectionMode applies to the matching menu
      // items.
      boolean enabled = Menus.isCutCopyDeleteEnabled(location, contentView);
      cutButton.setEnabled(enabled);
      copyButton.setEnabled(enabled);
      deleteButton.setEnabled(enabled);
    }
  }

  /**
   * The listener gets the bar itself as its view argument, not the button that was clicked.
   */
  private void fire(View.OnClickListener listener)
  {
    if (listener != null)
      listener.onClick(this);
  }
}
