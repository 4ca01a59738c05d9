package co.syvizo.m.getpacks.data.api;

/**
 * Represents the element type forwarded by the json response.
 */
public enum JsonElementType
{
	/**
	 * Each constant stands for one element type the json response can name.
	 */
	Button,
	CustomBlock,
	HalfButton,
	Header,
	NormalButton,
	LineButton,
	Pack,
	ActionButton,
	Target,
}
