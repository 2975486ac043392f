/*
 * Opens a greenDAO session that exposes the single Location DAO. The constructor clones the
 * LocationDao config from the map that LocationDaoMaster registers, so each session gets its own
 * identity scope of the requested type. It then builds the DAO and registers it for the Location
 * entity.
 */
package app.weather.db;

import com.synolix.weather.LocationDao;
import com.synolix.weather.sky.Location;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class LocationDaoSession extends AbstractDaoSession {

    public final LocationDao locationDao;
    public final DaoConfig dataConfig;

    public LocationDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(db);
        dataConfig = map.get(LocationDao.class).clone();
        dataConfig.initIdentityScope(type);
        locationDao = new LocationDao(dataConfig, this);
        registerDao(Location.class, locationDao);
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

}
