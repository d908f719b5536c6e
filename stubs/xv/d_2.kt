// Stand-in for the Play Billing library's subscription update params (R8 name xv.d_2), made with a
// replacement mode; billing is not served. Called members only.
package xv

class d_2(@JvmField val a: Int)
