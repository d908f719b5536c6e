/*
 * Declares allow and block checks over a ProductQuery, plus a conversion from Constraints into a
 * c_2 result.
 */
package app.constraints2;

import app.common.ProductQuery;
import app.work.Constraints;
import my.c_2;

public interface PlaybackPolicy {
    boolean isAllowed(ProductQuery query);

    boolean isBlocked(ProductQuery query);

    c_2 toResult(Constraints constraints);
}
