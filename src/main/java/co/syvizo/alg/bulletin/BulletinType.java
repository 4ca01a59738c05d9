/*
 * Lists the bulletin kinds a dev switch can select, including None.
 */
package co.syvizo.alg.bulletin;

public enum BulletinType
{
    None,
    Shoutbar,
    Speedometer
}
