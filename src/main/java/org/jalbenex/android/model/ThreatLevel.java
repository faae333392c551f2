/*
 * Eight fixed threat-level constants, the last being UNKNOWN.
 */
package org.jalbenex.android.model;

public enum ThreatLevel {
    EX,
    EW,
    CR,
    EN,
    VU,
    NT,
    LC,
    UNKNOWN
}
