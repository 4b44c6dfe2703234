/*
 * Runs AddressDAO on the Robolectric application's database. Three rows are inserted, an insert
 * with a null name is refused, one row is edited and another deleted, and the list must keep the
 * survivors in insertion order with only the edited field changed.
 */
package database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import model.AddressModel;

/** The address book's queries: rows by id, in insertion order, a name required. */
@RunWith(RobolectricTestRunner.class)
public class AddressDAOTest {

    @Test
    public void editAndDeleteTouchOnlyTheirRowAndANameIsRequired() {
        AddressDAO dao = new AddressDAO(RuntimeEnvironment.getApplication());
        // insert returns a long row id; the cast keeps ids comparable with get_id.
        int a = (int) dao.insert(entry("A", "1"));
        int b = (int) dao.insert(entry("B", "2"));
        int c = (int) dao.insert(entry("C", "3"));
        // -1 means the row was refused, and the later size check of 2 shows it added nothing.
        assertEquals(-1, dao.insert(entry(null, "4")));

        AddressModel edited = dao.model(c);
        edited.setTel("33");
        // 1 is the number of rows edit changed; only row c should change.
        assertEquals(1, dao.edit(edited, c));
        dao.delete(b);

        List<AddressModel> list = dao.list();
        assertEquals(2, list.size());
        // Id, name and telephone are joined into one string, so a failure shows all three at once.
        assertEquals(a + " A 1", list.get(0).get_id() + " " + list.get(0).getName() + " " + list.get(0).getTel());
        assertEquals(c + " C 33", list.get(1).get_id() + " " + list.get(1).getName() + " " + list.get(1).getTel());
    }

    /**
     * Leaves address at AddressModel's default of "".
     */
    private static AddressModel entry(String name, String tel) {
        AddressModel model = new AddressModel();
        model.setName(name);
        model.setTel(tel);
        return model;
    }
}
