/*
 * Enumerates two sensor pairings, each with a fixed display label.
 */
package org.esa.beam.sen4lst.synergy;

public enum InstrumentCombination {

	MERIS_AATSR("MERIS/AATSR"), OLCI_SLSTR("OLCI/SLSTR");
	private final String label;

	InstrumentCombination(String label) {
		this.label = label;
	}

	/**
	 * Label differs from name(), e.g. MERIS/AATSR versus MERIS_AATSR.
	 */
	public String getLabel() {
		return this.label;
	}
}
