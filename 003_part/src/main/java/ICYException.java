/**
 * Checked exception thrown by ICYHeader.parseICY when the first header line lacks "OK".
 */
public class ICYException
    extends Exception
{
}
