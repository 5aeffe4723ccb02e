/** A class of the default package, whose short name UtilitiesTest reads. */
public class Unpackaged
{
}
