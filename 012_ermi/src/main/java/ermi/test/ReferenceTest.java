/*
 * JUnit tests checking that a Place bound in the naming registry keeps one shared user list,
 * whichever reference a client looks it up through. setUp reads env.properties, starts a registry,
 * creates the place, binds it as "/place" and builds two users. tearDown closes the place, both
 * users, the naming registry and the registry in that order. Each test looks up fresh references,
 * joins or leaves users and compares the size of getUsers. Failures in setUp are only printed, so
 * a missing env.properties shows up later as a NullPointerException inside a test.
 */
package ermi.test;

import ermi.Naming;
import ermi.registry.ERegistryImpl;
import ermi.samples.reference.Place;
import ermi.samples.reference.PlaceImpl;
import ermi.samples.reference.User;
import ermi.samples.reference.UserImpl;

import java.io.FileInputStream;
import java.util.Properties;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class ReferenceTest extends TestCase{

    PlaceImpl place;
    ERegistryImpl registry;
    UserImpl user1;
    UserImpl user2;

    public ReferenceTest(String name){
        super(name);
    }

    protected void setUp(){
        try
        {
            FileInputStream f = new FileInputStream("env.properties");
            Properties env = new Properties();
            try
            {
                env.load(f);
            }
            finally
            {
                // Closing in finally releases the file handle even when load throws.
                f.close();
            }
            registry = new ERegistryImpl(env);
            place = new PlaceImpl("chat",env);
            Naming.loadRegistry("registry.properties");
            Naming.bind("/place",place);

            user1 = new UserImpl("pedro",env);
            user2 = new UserImpl("mer",env);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    protected void tearDown(){
        try
        {
            place.close();
            user1.close();
            user2.close();
            Naming.unloadRegistry();
            registry.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public static Test suite(){
        return new TestSuite(ReferenceTest.class);
    }

    public void testJoin() throws Exception{
        Place tmp = (Place)Naming.lookup("/place");
        tmp.join(user1);
        // After one join the list holds exactly one user, and leave must bring it back to zero.
        assertEquals(tmp.getUsers().size(),1);
        tmp.leave(user1);
        assertEquals(tmp.getUsers().size(),0);
        tmp.close();
    }
    public void testUsers() throws Exception{
        Place tmp1 = (Place)Naming.lookup("/place");
        tmp1.join(user1);
        assertEquals(tmp1.getUsers().size(),1);

        // a second reference to the same place must see both users
        Place tmp2 = (Place)Naming.lookup("/place");
        // user2 joins through tmp2 while user1 joined through tmp1, so both counts reach 2 only if
        // the references share one list.
        tmp2.join(user2);
        int len1 =  tmp1.getUsers().size();
        int len2 =  tmp2.getUsers().size();
        assertEquals(len1,2);
        assertEquals(len2,2);

        tmp2.leave(user2);
        // The leave through tmp2 must also be visible through tmp1, dropping its count from 2 to
        // 1.
        assertEquals(tmp1.getUsers().size(),1);

        tmp1.close();
        tmp2.close();

    }
    public void testUser() throws Exception{
        Place tmp1 = (Place)Naming.lookup("/place");
        tmp1.join(user1);
        Place tmp2 = (Place)Naming.lookup("/place");
        // tmp2 never joined anyone, so the first user it returns can only be pedro, added through
        // tmp1.
        assertEquals("pedro",((User)tmp2.getUsers().iterator().next()).getName());

        tmp1.close();
        tmp2.close();

    }

}
