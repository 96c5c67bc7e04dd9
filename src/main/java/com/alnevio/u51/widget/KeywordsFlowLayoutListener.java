/*
 * Places each keyword view of a KeywordsFlow at a random spot once the flow has been laid out,
 * removing itself first so that the placement runs only once. For each keyword it builds candidate
 * coordinates on a grid whose cell count per side equals the number of keywords. It lets
 * KeywordsFlow.takeRandomPosition pick a left and a top from them, and pulls the text back inside
 * the flow if it would overflow. The result is applied as top-left margins in FrameLayout
 * parameters.
 */
package com.alnevio.u51.widget;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;

@SuppressWarnings("deprecation")
final class KeywordsFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    KeywordsFlowLayoutListener(final KeywordsFlow keywordsFlow)
    {
        flow = keywordsFlow;
    }

    @Override
    public void onGlobalLayout()
    {
        flow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (flow.keywordViews != null)
        {
            int keywordsLength = flow.keywordViews.size();
            int offsetX = flow.getWidth();
            int offsetY = flow.getHeight();
            // The divisions happen inside this loop, so an empty keyword list never divides by
            // zero and simply places nothing.
            for (int i = 0; i < keywordsLength; i++)
            {
                // 增大坐标区域，让字出现在四周
                int x = offsetX / keywordsLength;
                int y = offsetY / keywordsLength;

                LinkedList<Integer> rangeX = new LinkedList<Integer>();
                LinkedList<Integer> rangeY = new LinkedList<Integer>();
                int nOffsetX, nOffsetY, nOffsetMaxX, nOffsetMaxY;
                nOffsetX = 1;
                nOffsetY = 1;
                nOffsetMaxX = keywordsLength;
                nOffsetMaxY = keywordsLength;
                for (int m = 0; m < nOffsetMaxX; m++)
                {
                    for (int n = 0; n < nOffsetMaxY; n++)
                    {
                        // Interior cells are skipped, so only the outer two rows and columns of
                        // the grid remain and the words land near the edges. With 6 keywords,
                        // cells 2 and 3 on both axes are skipped, so 4 of the 36 cells drop and 32
                        // candidates remain.
                        if (m > nOffsetX && m < (nOffsetMaxX - 2) && n > nOffsetY && n < (nOffsetMaxY - 2))
                        {
                            continue;
                        }
                        else
                        {
                            rangeX.add(m * x);
                            rangeY.add(n * y);
                        }
                    }
                }
                int[] pozi = KeywordsFlow.takeRandomPosition(flow, rangeX, rangeY);
                // 文字相框出界调整
                TextView keywordTextView = (TextView) flow.keywordViews.get(i);
                String text = keywordTextView.getText().toString();
                if (keywordTextView != null)
                {
                    Paint p = keywordTextView.getPaint();
                    // 字体长度
                    int fontLen = (int) Math.ceil(p.measureText(text));
                    // 字体的高度
                    Rect bounds = new Rect();
                    p.getTextBounds(text, 0, text.length(), bounds);
                    int fontHeight = bounds.height();

                    // Example: a width of 600 with 5 keywords gives x = 120. A 200 px word at left
                    // 480 ends past 540, so it moves to 280 plus a random value below 60.
                    // Random.nextInt needs a positive bound, so these corrections need x, and y
                    // below, to be at least 2.
                    if (pozi[0] + fontLen > offsetX - (x >> 1))
                    {
                        pozi[0] = offsetX - fontLen - x + flow.random.nextInt(x >> 1);
                    }
                    else if (pozi[0] == 0)
                    {
                        pozi[0] = Math.max(flow.random.nextInt(x), x / 3);
                    }

                    if (pozi[1] + fontHeight > offsetY - (y >> 1))
                    {
                        pozi[1] = offsetY - fontHeight - y + flow.random.nextInt(y >> 1);
                    }
                    else if (pozi[1] == 0)
                    {
                        pozi[1] = Math.max(flow.random.nextInt(y), y / 3);
                    }
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.LEFT | Gravity.TOP;
                    params.leftMargin = pozi[0];
                    params.topMargin = pozi[1];
                    keywordTextView.setLayoutParams(params);
                }
            }
        }
    }

    final KeywordsFlow flow;
}
