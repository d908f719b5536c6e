/*
 * Mutable holder pairing a mobile plan with an untyped product list.
 */
package app.player.queue;

import app.billing.MobilePlan;

import java.util.List;

public final class PurchaseSnapshot {
    public MobilePlan plan;
    public List products;
}
