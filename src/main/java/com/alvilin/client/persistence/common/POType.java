/*
 * Defines each kind of persistent object as a singleton that registers itself by numeric id and by
 * name when it is constructed. This lets IDs and references be typed at compile time and their
 * kinds be looked up from text at run time. Top-level kinds are created when POType initializes.
 * The component kinds live in the nested Component class and exist only once that class
 * initializes, which both lookups force first. Kinds extending WithUUID have UUID-valued IDs and
 * the others have numeric ones, and ID parsing relies on this split. Equality is by id, and
 * deserialization returns the registered instance.
 */
package com.alvilin.client.persistence.common;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The kind of a persistent object. Each kind is a nested class (a compile-time tag, as in
 * {@code ID<POType.Report>}) and a singleton field of the same name (a run-time key).
 * Kinds addressed by a {@link com.alvilin.core.TWUUID} extend {@link WithUUID}.
 */
public abstract class POType<T extends POType<T>> implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Only the constructor fills these maps. They are declared before the kind fields, so they
     * already exist when those fields' constructors run during class initialization.
     */
    private static final Map<Integer, POType<?>> BY_ID = new ConcurrentHashMap<Integer, POType<?>>();
    private static final Map<String, POType<?>> BY_NAME = new ConcurrentHashMap<String, POType<?>>();

    /**
     * The run-time key: equals, hashCode, readResolve and ID's external form all use it.
     */
    private final int id;
    private final String name;

    /**
     * Registers this instance under its id and its name. A later kind with the same id or name
     * would replace the earlier entry in that map. Deserialized copies do not run this
     * constructor, so they never register.
     */
    protected POType(int id, String name) {
        this.id = id;
        this.name = name;
        BY_ID.put(id, this);
        BY_NAME.put(name, this);
    }

    public int getId() { return id; }

    public String getName() { return name; }

    /** Checks that the ID is of this kind and returns it typed. */
    @SuppressWarnings("unchecked")
    public ID<T> cast(ID<?> id) {
        // Null passes through unchecked. An ID of another kind throws ClassCastException, e.g. a
        // Branch ID cast with POType.Project.
        if (id != null && !equals(id.getType())) throw new ClassCastException(id + " is not of type " + name);
        return (ID<T>) id;
    }

    @SuppressWarnings("unchecked")
    public Reference<T> cast(Reference<?> ref) {
        // The same check for references, against the kind the reference reports.
        if (ref != null && !equals(ref.getType())) throw new ClassCastException(ref + " is not of type " + name);
        return (Reference<T>) ref;
    }

    public static POType<?> fromId(int id) {
        // Reading Component.ALL forces the Component class to initialize, which creates and
        // registers the nine component kinds. Without it, an id such as 1001 could be unknown if
        // no other code had touched Component yet.
        Component.ALL.size();
        POType<?> t = BY_ID.get(id);
        // An unknown id throws instead of returning null, so ID.fromExternalString fails on a bad
        // kind.
        if (t == null) throw new IllegalArgumentException("Unknown POType id: " + id);
        return t;
    }

    public static POType<?> fromName(String name) {
        // Forces initialization as fromId does. ID.fromString depends on the exception thrown
        // below to skip prefixes that are not registered, such as "Component".
        Component.ALL.size();
        POType<?> t = BY_NAME.get(name);
        if (t == null) throw new IllegalArgumentException("Unknown POType: " + name);
        return t;
    }

    /**
     * Equality and hash use only the id, so two instances with the same id match whatever their
     * class.
     */
    public boolean equals(Object o) { return o instanceof POType && ((POType<?>) o).id == id; }

    public int hashCode() { return id; }

    public String toString() { return name; }

    /**
     * Replaces each deserialized kind with the registered one, so identity checks against the
     * singleton fields still hold after a round trip. An id that is not registered fails with
     * IllegalArgumentException.
     */
    protected Object readResolve() throws ObjectStreamException { return fromId(id); }

    /** Kinds whose objects are addressed by a UUID. */
    public abstract static class WithUUID<T extends WithUUID<T>> extends POType<T> {
        private static final long serialVersionUID = 1L;
        protected WithUUID(int id, String name) { super(id, name); }
    }

    /** The component kinds. */
    public abstract static class Component<T extends Component<T>> extends WithUUID<T> {
        private static final long serialVersionUID = 1L;
        protected Component(int id, String name) { super(id, name); }
        /**
         * The private constructor makes the field below the only instance created by normal
         * construction.
         */
        public static final class Coach extends Component<Coach> { private Coach() { super(1001, "Component.Coach"); } }
        /**
         * The kind class and the field share a name: in an expression such as
         * POType.Component.Coach the field is meant, in a type argument the class.
         */
        public static final Coach Coach = new Coach();
        /**
         * Inside Component the simple name Exception means this kind, not java.lang.Exception.
         */
        public static final class Exception extends Component<Exception> { private Exception() { super(1002, "Component.Exception"); } }
        public static final Exception Exception = new Exception();
        public static final class ExitPoint extends Component<ExitPoint> { private ExitPoint() { super(1003, "Component.ExitPoint"); } }
        public static final ExitPoint ExitPoint = new ExitPoint();
        public static final class ICMCaseConnector extends Component<ICMCaseConnector> { private ICMCaseConnector() { super(1004, "Component.ICMCaseConnector"); } }
        public static final ICMCaseConnector ICMCaseConnector = new ICMCaseConnector();
        public static final class ILOGDecision extends Component<ILOGDecision> { private ILOGDecision() { super(1005, "Component.ILOGDecision"); } }
        public static final ILOGDecision ILOGDecision = new ILOGDecision();
        public static final class SCAConnector extends Component<SCAConnector> { private SCAConnector() { super(1006, "Component.SCAConnector"); } }
        public static final SCAConnector SCAConnector = new SCAConnector();
        public static final class Switch extends Component<Switch> { private Switch() { super(1007, "Component.Switch"); } }
        public static final Switch Switch = new Switch();
        public static final class Script extends Component<Script> { private Script() { super(1008, "Component.Script"); } }
        public static final Script Script = new Script();
        /**
         * The highest component id: an ID of this kind has the external form "1009.<uuid>" and
         * toString gives "Component.SubProcess.<uuid>".
         */
        public static final class SubProcess extends Component<SubProcess> { private SubProcess() { super(1009, "Component.SubProcess"); } }
        public static final SubProcess SubProcess = new SubProcess();
        /**
         * Each name here resolves to the field of that name, not to the nested class. The list is
         * package-private, and the lookups above call only its size, to trigger initialization.
         */
        static final java.util.List<POType<?>> ALL = java.util.Arrays.<POType<?>>asList(Coach, Exception, ExitPoint, ICMCaseConnector, ILOGDecision, SCAConnector, Switch, Script, SubProcess);
    }

    /**
     * Top-level kinds take the ids 1 to 58, each once. They are created when POType itself
     * initializes, so they are registered before any lookup can run.
     */
    public static final class Artifact extends WithUUID<Artifact> { private Artifact() { super(1, "Artifact"); } }
    /**
     * POType.Artifact in an expression is this instance; in ID<POType.Artifact> it is the class.
     */
    public static final Artifact Artifact = new Artifact();
    public static final class BPD extends WithUUID<BPD> { private BPD() { super(2, "BPD"); } }
    public static final BPD BPD = new BPD();
    /**
     * The first kind that extends POType directly, so its IDs hold numbers:
     * ID.fromExternalString("3.42") parses 42 as a BigDecimal.
     */
    public static final class BPDInstance extends POType<BPDInstance> { private BPDInstance() { super(3, "BPDInstance"); } }
    public static final BPDInstance BPDInstance = new BPDInstance();
    public static final class BlueprintSubscription extends WithUUID<BlueprintSubscription> { private BlueprintSubscription() { super(4, "BlueprintSubscription"); } }
    public static final BlueprintSubscription BlueprintSubscription = new BlueprintSubscription();
    public static final class BpdEvent extends WithUUID<BpdEvent> { private BpdEvent() { super(5, "BpdEvent"); } }
    public static final BpdEvent BpdEvent = new BpdEvent();
    public static final class BpdParameter extends WithUUID<BpdParameter> { private BpdParameter() { super(6, "BpdParameter"); } }
    public static final BpdParameter BpdParameter = new BpdParameter();
    /**
     * ID.get(POType.Branch, new BigDecimal("12")) has the external form "7.12", and its toString
     * gives "Branch.12".
     */
    public static final class Branch extends POType<Branch> { private Branch() { super(7, "Branch"); } }
    public static final Branch Branch = new Branch();
    public static final class CapabilityType extends POType<CapabilityType> { private CapabilityType() { super(8, "CapabilityType"); } }
    public static final CapabilityType CapabilityType = new CapabilityType();
    public static final class Connector extends WithUUID<Connector> { private Connector() { super(9, "Connector"); } }
    public static final Connector Connector = new Connector();
    public static final class Contribution extends WithUUID<Contribution> { private Contribution() { super(10, "Contribution"); } }
    public static final Contribution Contribution = new Contribution();
    public static final class EnvironmentType extends POType<EnvironmentType> { private EnvironmentType() { super(11, "EnvironmentType"); } }
    public static final EnvironmentType EnvironmentType = new EnvironmentType();
    public static final class EnvironmentVariable extends WithUUID<EnvironmentVariable> { private EnvironmentVariable() { super(12, "EnvironmentVariable"); } }
    public static final EnvironmentVariable EnvironmentVariable = new EnvironmentVariable();
    public static final class EnvironmentVariableType extends POType<EnvironmentVariableType> { private EnvironmentVariableType() { super(13, "EnvironmentVariableType"); } }
    public static final EnvironmentVariableType EnvironmentVariableType = new EnvironmentVariableType();
    public static final class EnvironmentVariableValue extends POType<EnvironmentVariableValue> { private EnvironmentVariableValue() { super(14, "EnvironmentVariableValue"); } }
    public static final EnvironmentVariableValue EnvironmentVariableValue = new EnvironmentVariableValue();
    public static final class Epv extends WithUUID<Epv> { private Epv() { super(15, "Epv"); } }
    public static final Epv Epv = new Epv();
    public static final class EpvVar extends WithUUID<EpvVar> { private EpvVar() { super(16, "EpvVar"); } }
    public static final EpvVar EpvVar = new EpvVar();
    /**
     * Numeric even though Epv and EpvVar are UUID kinds: the base class, not the name, decides how
     * ID values are parsed.
     */
    public static final class EpvVarValue extends POType<EpvVarValue> { private EpvVarValue() { super(17, "EpvVarValue"); } }
    public static final EpvVarValue EpvVarValue = new EpvVarValue();
    public static final class ExternalActivity extends WithUUID<ExternalActivity> { private ExternalActivity() { super(18, "ExternalActivity"); } }
    public static final ExternalActivity ExternalActivity = new ExternalActivity();
    public static final class ExternalActivityParameter extends WithUUID<ExternalActivityParameter> { private ExternalActivityParameter() { super(19, "ExternalActivityParameter"); } }
    public static final ExternalActivityParameter ExternalActivityParameter = new ExternalActivityParameter();
    public static final class Favorite extends POType<Favorite> { private Favorite() { super(20, "Favorite"); } }
    public static final Favorite Favorite = new Favorite();
    public static final class HistoricalScenario extends WithUUID<HistoricalScenario> { private HistoricalScenario() { super(21, "HistoricalScenario"); } }
    public static final HistoricalScenario HistoricalScenario = new HistoricalScenario();
    public static final class IC extends WithUUID<IC> { private IC() { super(22, "IC"); } }
    public static final IC IC = new IC();
    public static final class InfoPathForm extends WithUUID<InfoPathForm> { private InfoPathForm() { super(23, "InfoPathForm"); } }
    public static final InfoPathForm InfoPathForm = new InfoPathForm();
    public static final class Layout extends WithUUID<Layout> { private Layout() { super(24, "Layout"); } }
    public static final Layout Layout = new Layout();
    public static final class ManagedAsset extends WithUUID<ManagedAsset> { private ManagedAsset() { super(25, "ManagedAsset"); } }
    public static final ManagedAsset ManagedAsset = new ManagedAsset();
    public static final class Metric extends WithUUID<Metric> { private Metric() { super(26, "Metric"); } }
    public static final Metric Metric = new Metric();
    public static final class MonitorProjectInterchange extends POType<MonitorProjectInterchange> { private MonitorProjectInterchange() { super(27, "MonitorProjectInterchange"); } }
    public static final MonitorProjectInterchange MonitorProjectInterchange = new MonitorProjectInterchange();
    public static final class OrgChart extends WithUUID<OrgChart> { private OrgChart() { super(28, "OrgChart"); } }
    public static final OrgChart OrgChart = new OrgChart();
    public static final class ParameterMapping extends WithUUID<ParameterMapping> { private ParameterMapping() { super(29, "ParameterMapping"); } }
    public static final ParameterMapping ParameterMapping = new ParameterMapping();
    public static final class Participant extends WithUUID<Participant> { private Participant() { super(30, "Participant"); } }
    public static final Participant Participant = new Participant();
    public static final class Priority extends POType<Priority> { private Priority() { super(31, "Priority"); } }
    public static final Priority Priority = new Priority();
    public static final class ProcessParameter extends WithUUID<ProcessParameter> { private ProcessParameter() { super(32, "ProcessParameter"); } }
    public static final ProcessParameter ProcessParameter = new ProcessParameter();
    public static final class Project extends POType<Project> { private Project() { super(33, "Project"); } }
    public static final Project Project = new Project();
    public static final class ProjectDefaults extends WithUUID<ProjectDefaults> { private ProjectDefaults() { super(34, "ProjectDefaults"); } }
    public static final ProjectDefaults ProjectDefaults = new ProjectDefaults();
    /**
     * DependencyPath steps are IDs of this kind. As a WithUUID kind, their values are TWUUIDs.
     */
    public static final class ProjectDependency extends WithUUID<ProjectDependency> { private ProjectDependency() { super(35, "ProjectDependency"); } }
    public static final ProjectDependency ProjectDependency = new ProjectDependency();
    public static final class ProviderUser extends POType<ProviderUser> { private ProviderUser() { super(36, "ProviderUser"); } }
    public static final ProviderUser ProviderUser = new ProviderUser();
    public static final class RTReference extends POType<RTReference> { private RTReference() { super(37, "RTReference"); } }
    public static final RTReference RTReference = new RTReference();
    public static final class Report extends WithUUID<Report> { private Report() { super(38, "Report"); } }
    public static final Report Report = new Report();
    public static final class ReportPage extends WithUUID<ReportPage> { private ReportPage() { super(39, "ReportPage"); } }
    public static final ReportPage ReportPage = new ReportPage();
    public static final class Repository extends POType<Repository> { private Repository() { super(40, "Repository"); } }
    public static final Repository Repository = new Repository();
    public static final class ResourceBundleGroup extends WithUUID<ResourceBundleGroup> { private ResourceBundleGroup() { super(41, "ResourceBundleGroup"); } }
    public static final ResourceBundleGroup ResourceBundleGroup = new ResourceBundleGroup();
    public static final class SLA extends WithUUID<SLA> { private SLA() { super(42, "SLA"); } }
    public static final SLA SLA = new SLA();
    public static final class Scoreboard extends WithUUID<Scoreboard> { private Scoreboard() { super(43, "Scoreboard"); } }
    public static final Scoreboard Scoreboard = new Scoreboard();
    public static final class Server extends POType<Server> { private Server() { super(44, "Server"); } }
    public static final Server Server = new Server();
    public static final class ServerCapability extends POType<ServerCapability> { private ServerCapability() { super(45, "ServerCapability"); } }
    public static final ServerCapability ServerCapability = new ServerCapability();
    public static final class SimulationScenario extends WithUUID<SimulationScenario> { private SimulationScenario() { super(46, "SimulationScenario"); } }
    public static final SimulationScenario SimulationScenario = new SimulationScenario();
    public static final class Snapshot extends POType<Snapshot> { private Snapshot() { super(47, "Snapshot"); } }
    public static final Snapshot Snapshot = new Snapshot();
    public static final class TWClass extends WithUUID<TWClass> { private TWClass() { super(48, "TWClass"); } }
    public static final TWClass TWClass = new TWClass();
    public static final class TWProcess extends WithUUID<TWProcess> { private TWProcess() { super(49, "TWProcess"); } }
    public static final TWProcess TWProcess = new TWProcess();
    public static final class TimePeriod extends POType<TimePeriod> { private TimePeriod() { super(50, "TimePeriod"); } }
    public static final TimePeriod TimePeriod = new TimePeriod();
    public static final class TimeSchedule extends WithUUID<TimeSchedule> { private TimeSchedule() { super(51, "TimeSchedule"); } }
    public static final TimeSchedule TimeSchedule = new TimeSchedule();
    public static final class TrackedVariable extends WithUUID<TrackedVariable> { private TrackedVariable() { super(52, "TrackedVariable"); } }
    public static final TrackedVariable TrackedVariable = new TrackedVariable();
    public static final class TrackingGroup extends WithUUID<TrackingGroup> { private TrackingGroup() { super(53, "TrackingGroup"); } }
    public static final TrackingGroup TrackingGroup = new TrackingGroup();
    public static final class UCA extends WithUUID<UCA> { private UCA() { super(54, "UCA"); } }
    public static final UCA UCA = new UCA();
    /**
     * Its name has no dot, so ID.fromString("User.5") matches on the first dot and parses 5 as a
     * number.
     */
    public static final class User extends POType<User> { private User() { super(55, "User"); } }
    public static final User User = new User();
    public static final class UserAttributeDefinition extends WithUUID<UserAttributeDefinition> { private UserAttributeDefinition() { super(56, "UserAttributeDefinition"); } }
    public static final UserAttributeDefinition UserAttributeDefinition = new UserAttributeDefinition();
    public static final class UserGroup extends POType<UserGroup> { private UserGroup() { super(57, "UserGroup"); } }
    public static final UserGroup UserGroup = new UserGroup();
    /**
     * The last and highest top-level id. A new kind needs an id and a name that are not yet used,
     * because each registry keeps only the latest entry for a key.
     */
    public static final class WebService extends WithUUID<WebService> { private WebService() { super(58, "WebService"); } }
    public static final WebService WebService = new WebService();
}
