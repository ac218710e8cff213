/*
 * A plain holder filled by DB's foil lookups, getPresentationFoilIds among them; both fields are
 * set directly.
 */
package wisdom.xml.db;

/**
 * A component id with the ELEMENT_TYPE of its element, as read by DB.getFoilsForFirstFoil.
 */
public class FoilIdContainer {
	public int id;
	public int elementType;
}
