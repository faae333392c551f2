/*
 * Lists the species groups; each lowercased name forms the group segment of list request URLs.
 */
package org.jalbenex.android.model;

public enum SpeciesType {
    AMPHIBIANS, BIRDS, FISHS, MAMMALS, REPTILES, PALMS, TREES, BUMBLEBEES, BUTTERFLIES, TURTLES, DRAGONFLIES, CONIFERS
}
