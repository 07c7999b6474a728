/*
 * Passes each candidate result point the decoder reports straight to the viewfinder view's
 * addPossibleResultPoint, with no filtering or change.
 */
package com.minevio.pay.activity.zxing.decode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.minevio.pay.activity.zxing.ViewfinderView;

public final class ResultPointForwarder implements ResultPointCallback
{
    private final ViewfinderView viewfinder;
    public ResultPointForwarder(ViewfinderView viewfinder)
    {
        this.viewfinder = viewfinder;
    }
    @Override
    public final void foundPossibleResultPoint(ResultPoint point)
    {
        viewfinder.addPossibleResultPoint(point);
    }
}
