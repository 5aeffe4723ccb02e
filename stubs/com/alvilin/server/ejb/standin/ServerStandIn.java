/*
 * Stand-in for the process server behind the client delegates. The server itself (its EJBs and
 * in-process cores) is not rebuilt: every service is one java.lang.reflect.Proxy that keeps what
 * the calls store and answers later reads from it. Each service is served three ways over the same
 * data: as the core that Registry.getEjbCore("<Name>Core", ...) returns, as the EJB home bound in
 * JNDI under the name its @DelegateBean gives (through StandInInitialContextFactory), and as the
 * remote object that the home creates, which passes arguments and results by value as a remote
 * call does. A few calls do the server's work: the legacy import makes a new process application
 * from a 6.x export, a short name is made from a project name, asset content is kept by the
 * asset's GUID, and the server time is the clock's.
 * The repository service's creations make their objects in the repository as well: a snapshot, a
 * branch, a new or cloned process app, the process app and snapshot of an imported package (given
 * itself or as a file), and the install of a package's snapshot, whose migration instructions go on to
 * the runtime service. A new snapshot holds a copy of its branch's tip, a new branch's or a clone's tip
 * a copy of its source context.
 * It also adds, points and removes a context's dependencies on snapshots, saves a process app's
 * name, short name and description, deletes a process app it holds, and exports a context as a
 * package in a new temporary file whose descriptor names its process app, snapshot and dependencies.
 */
package com.alvilin.server.ejb.standin;

import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageWriter;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.schema.alrano.x700.xpackage.ArrayOfPackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.schema.alrano.x700.xpackage.PackageTarget;
import com.alvilin.schema.alrano.x700.xpackage.ProjectReference;
import com.alvilin.schema.alrano.x700.xpackage.SnapshotReference;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.core.TWUUID;
import com.alvilin.core.util.BranchAcronymUtil;
import com.alvilin.expimp.ibmInterchange.PreThunderZipFileHandler;
import com.alvilin.server.ejb.persistence.SystemDataSeed;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import com.alvilin.client.delegate.DelegateBean;
import com.alvilin.client.delegate.JNDIConstants;
import com.alvilin.core.Registry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.rmi.MarshalException;
import java.security.AccessController;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;
import javax.security.auth.Subject;

public class ServerStandIn
{
    /** The delegate interfaces of the services the server offers. */
    private static final String[] DELEGATES = { "AuthorizationAPI", "AuthorizationService", "BPDAPI", "BPDDocumentAPI",
        "BPDEngineServices", "BPDInstanceAPI", "BPDInstanceCommentAPI", "BPDInstanceDocumentAPI", "BlueprintManager",
        "ClientServices", "EnvironmentServices", "EventMgr", "EventQueueManager", "ExportImportService",
        "HistoricalDataRetrievalService", "IBMInterchangeImpExpService", "InternalGroups", "LogWatcher", "PALActions",
        "PALServices", "ParticipantGroups", "ReflectionServices", "RemoteDocumentAPI", "ReportAPI", "RepositoryServices",
        "RuntimeErrorAPI", "RuntimeServices", "ScoreboardAPI", "Security", "SecurityProvider", "TaskAPI", "Task",
        "TaskServices", "TemporaryGroups", "TestServices", "UserStatusServices" };

    private static final List<String> READS = Arrays.asList("get", "find", "list", "is", "has", "can", "check",
        "retrieve", "browse", "lookup", "search", "describe");
    private static final List<String> REMOVES = Arrays.asList("delete", "remove", "cancel", "clear", "unsubscribe");
    private static final List<String> REPOSITORY_WORK = Arrays.asList("createSnapshot", "createNewBranch", "createNewProject",
        "cloneProject", "importPackage", "importUploadedFile", "performInstallationAndMigration",
        "addProjectDependency", "updateProjectDependency", "removeProjectDependency", "updateProject", "canDeleteProject",
        "deleteProject", "exportWithDependencies");
    private static final List<String> QUALIFIERS = Arrays.asList("By", "For", "With", "From", "To", "In", "Of", "On", "Across");

    /**
     * Registers in the Registry, for every service, its core under "<Name>Core" and its
     * "<Name>DelegateDefault" as the implementation of its delegate interface; binds its home
     * under its JNDI name and under each given scope prefix ("<scope>/ejb/<Name>"); and makes
     * StandInInitialContextFactory the JNDI provider unless one is set already. A service whose
     * classes are not in the build is left out.
     */
    public static synchronized void install(String... jndiScopes)
    {
        if (System.getProperty(Context.INITIAL_CONTEXT_FACTORY) == null) {
            System.setProperty(Context.INITIAL_CONTEXT_FACTORY, StandInInitialContextFactory.class.getName());
        }
        for (String name : DELEGATES) {
            Class<?> delegate, remote, home, implementation;
            try {
                delegate = Class.forName("com.alvilin.client.delegate." + name + "Delegate");
                remote = Class.forName(delegate.getAnnotation(DelegateBean.class).remoteInterfaceName());
                home = Class.forName(remote.getName().replaceFirst("Interface$", "") + "Home");
                implementation = Class.forName(delegate.getName() + "Default");
            } catch (ClassNotFoundException e) {
                continue;
            }
            Service service = new Service();
            Registry.getInstance().registerEjbCore(name + "Core", service.proxy(delegate, false));
            Registry.getInstance().registerDelegate(delegate, implementation);
            Object homeObject = service.home(home, remote);
            String jndiName = jndiName(delegate.getAnnotation(DelegateBean.class).jndiConstant());
            StandInInitialContextFactory.bind(jndiName, homeObject);
            for (String scope : jndiScopes) {
                StandInInitialContextFactory.bind(scope + "/" + jndiName, homeObject);
            }
        }
    }

    private static String jndiName(String constant)
    {
        try {
            return (String) JNDIConstants.class.getField(constant).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No JNDI constant " + constant, e);
        }
    }

    /** One service: the calls it has kept, by the subject their method names speak of. */
    static class Service
    {
        private final Map<String, List<Object[]>> records = new LinkedHashMap<String, List<Object[]>>();
        private final Map<String, ManagedAsset.AssetData> assetData = new LinkedHashMap<String, ManagedAsset.AssetData>();

        Object proxy(Class<?> type, final boolean remote)
        {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                {
                    if (method.getDeclaringClass() == Object.class) {
                        return objectMethod(proxy, method, args);
                    }
                    if (method.getDeclaringClass().getName().startsWith("javax.ejb.")) {
                        return "isIdentical".equals(method.getName()) ? proxy == args[0] : null;
                    }
                    Object[] values = args == null ? new Object[0] : args;
                    return remote ? copy(call(method, (Object[]) copy(values))) : call(method, values);
                }
            });
        }

        /** The home: create() gives a remote object of this service. */
        Object home(Class<?> home, final Class<?> remote)
        {
            return Proxy.newProxyInstance(home.getClassLoader(), new Class<?>[] { home }, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                {
                    if (method.getDeclaringClass() == Object.class) {
                        return objectMethod(proxy, method, args);
                    }
                    return "create".equals(method.getName()) ? proxy(remote, true) : null;
                }
            });
        }

        /**
         * Any call but a read or a removal is kept. A read (get, find, list, is, ...) answers from
         * the kept calls of its subject that hold all its arguments, with the argument of each
         * that the read did not give and that is of the type it answers (the last one); a removal
         * (delete, remove, ...) drops them.
         * The current user's name is the name of the calling subject's principal.
         */
        synchronized Object call(Method method, Object[] args) throws Exception
        {
            String name = method.getName();
            Class<?> type = method.getReturnType();
            if (name.equals("getCurrentUserName") || name.equals("getRealUserName")) {
                Subject subject = Subject.getSubject(AccessController.getContext());
                Iterator<Principal> principals = subject == null ? null : subject.getPrincipals().iterator();
                return principals != null && principals.hasNext() ? principals.next().getName() : null;
            }
            if (name.equals("import60Model")) {
                // the legacy import makes a new process application in the repository from a 6.x export
                if (!new PreThunderZipFileHandler(new File((String) args[1])).hasSupportedContent()) {
                    throw new AlraNoException("Not an export of version 6: " + args[1]);
                }
                return SystemDataSeed.createProcessApp((BranchCreationDetails) args[0]);
            }
            if (name.equals("makeShortNameFromProjectName")) {
                // the initials of the name, numbered while a project has them
                String base = BranchAcronymUtil.genAcronymFrom((String) args[0]);
                String shortName = base;
                for (int i = 1; ProjectFactory.getInstance().findQuietlyByShortName(shortName) != null; i++) {
                    shortName = BranchAcronymUtil.genAcronymFrom(base, i);
                }
                return shortName;
            }
            if (name.equals("getServerTime")) {
                return new Date();
            }
            if (REPOSITORY_WORK.contains(name)) {
                return repositoryWork(name, args);
            }
            if (name.equals("setAssetData")) {
                // asset content is kept by the asset's GUID, which is what getAssetData asks by
                ManagedAsset asset = (ManagedAsset) args[1];
                assetData.put(asset.getGuid(), new ManagedAsset.AssetData((byte[]) args[2], asset));
                return TWUUID.newUUID();
            }
            if (name.equals("getAssetData")) {
                return assetData.get(args[1]);
            }
            String verb = name.replaceFirst("[A-Z_].*$", "");
            String subject = subject(name.substring(verb.length()));
            if (!records.containsKey(subject)) {
                records.put(subject, new ArrayList<Object[]>());
            }
            List<Object[]> kept = records.get(subject);
            List<Object> found = new ArrayList<Object>();
            Class<?> wanted = wanted(method);
            if (READS.contains(verb) || REMOVES.contains(verb)) {
                List<Object> given = new ArrayList<Object>(Arrays.asList(args));
                given.removeAll(Collections.singleton(null));
                for (Iterator<Object[]> i = kept.iterator(); i.hasNext();) {
                    Object[] record = i.next();
                    if (Arrays.asList(record).containsAll(given)) {
                        Object value = null;
                        for (Object o : record) {
                            value = given.contains(o) || !(wanted.isInstance(o) || type.isInstance(o)) ? value : o;
                        }
                        found.add(value);
                        if (REMOVES.contains(verb)) {
                            i.remove();
                        }
                    }
                }
                if (REMOVES.contains(verb)) {
                    return type == int.class ? found.size() : answer(type, wanted, Boolean.valueOf(!found.isEmpty()), found);
                }
                return answer(type, wanted, found.isEmpty() ? null : found.get(found.size() - 1), found);
            }
            kept.add(args);
            if (type == boolean.class || type == Boolean.class) {
                return Boolean.TRUE;
            }
            return answer(type, wanted, args.length == 0 ? null : args[args.length - 1], found);
        }

        /** The repository service's calls that make objects in the repository, by the delegate's arguments. */
        @SuppressWarnings("unchecked")
        private static Object repositoryWork(String name, Object[] args) throws AlraNoException
        {
            if (name.equals("addProjectDependency") || name.equals("updateProjectDependency")) {
                // (context, snapshot) or (context, dependency, snapshot)
                VersioningContext context = (VersioningContext) args[0];
                return SystemDataSeed.dependOn(context, args.length == 2 ? ProjectDependencyFactory.getInstance().create()
                    : ProjectDependencyFactory.getInstance().findByPrimaryKey(context, (ID<POType.ProjectDependency>) args[1]),
                    (ID<POType.Snapshot>) args[args.length - 1]);
            }
            if (name.equals("removeProjectDependency")) {
                ProjectDependencyFactory.getInstance().remove((VersioningContext) args[0], (ID<POType.ProjectDependency>) args[1]);
                return null;
            }
            if (name.equals("updateProject")) {
                // (project, name, shortName, description)
                Project project = ProjectFactory.getInstance().findByPrimaryKey((ID<POType.Project>) args[0]);
                project.setName((String) args[1]);
                project.setShortName((String) args[2]);
                project.setDescription((String) args[3]);
                ProjectFactory.getInstance().save(project);
                return project;
            }
            if (name.equals("canDeleteProject")) {
                return ProjectFactory.getInstance().findQuietlyByPrimaryKey((ID<POType.Project>) args[0]) != null;
            }
            if (name.equals("deleteProject")) {
                ProjectFactory.getInstance().remove((ID<POType.Project>) args[0]);
                return null;
            }
            if (name.equals("exportWithDependencies")) {
                return export((VersioningContext) args[0]);
            }
            if (name.equals("createSnapshot")) {
                return SystemDataSeed.createSnapshot((ID<POType.Branch>) args[0], null, (String) args[1],
                    BranchAcronymUtil.genAcronymFrom((String) args[1]), (String) args[2]);
            }
            if (name.equals("createNewBranch")) {
                // (name, context) or (name, description, context)
                return SystemDataSeed.createBranch((VersioningContext) args[args.length - 1], (String) args[0],
                    args.length == 3 ? (String) args[1] : null);
            }
            if (name.equals("createNewProject")) {
                // (name, shortName, description, comment, mutable)
                return newProcessApp((String) args[0], (String) args[1], (String) args[2], !(Boolean) args[4], Boolean.FALSE);
            }
            if (name.equals("cloneProject")) {
                // a process app like the context's, under the first short name free of its short name and a number
                Project source = VersioningUtils.getProject((VersioningContext) args[0]);
                int number = 1;
                while (ProjectFactory.getInstance().findQuietlyByShortName(source.getShortName() + number) != null) {
                    number++;
                }
                Pair<Project, Branch> clone = newProcessApp(source.getName() + " " + number, source.getShortName() + number,
                    source.getDescription(), source.getIsImmutable(), source.getIsToolkit());
                SystemDataSeed.copy((VersioningContext) args[0], VersioningContext.forTipOfBranch(clone.getSecond().getId()));
                return clone;
            }
            if (name.equals("importPackage")) {
                return VersioningContext.forSnapshot(SystemDataSeed.importSnapshot((ExportImportPackage) args[0]).getId());
            }
            if (name.equals("importUploadedFile")) {
                // the package file at the path given, imported as importPackage imports a package
                return VersioningContext.forSnapshot(SystemDataSeed.importSnapshot(new ExportImportPackage(new File((String) args[0]))).getId());
            }
            // performInstallationAndMigration(snapshot, migration instructions, package, installation state)
            ID<POType.Snapshot> snapshotId = (ID<POType.Snapshot>) args[0];
            if (SnapshotFactory.getInstance().findQuietlyByPrimaryKey(snapshotId) == null) {
                SystemDataSeed.importSnapshot((ExportImportPackage) args[2]);
            }
            Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
            snapshot.setIsInstalled(Boolean.TRUE);
            SnapshotFactory.getInstance().save(snapshot);
            RuntimeServicesDelegateFactory.getInstance().newInstance().installSnapshot(VersioningContext.forSnapshot(snapshotId),
                (List<MigrationInstruction>) args[1]);
            return null;
        }

        /** A new process app, made as the legacy import makes one, and its branch. */
        private static Pair<Project, Branch> newProcessApp(String name, String shortName, String description, Boolean immutable,
            Boolean toolkit) throws AlraNoException
        {
            VersioningContext tip = SystemDataSeed.createProcessApp(BranchCreationDetails.forNewProject(name, shortName, description,
                Boolean.TRUE.equals(toolkit), "Main", "Main", true));
            Project project = VersioningUtils.getProject(tip);
            project.setIsImmutable(immutable);
            ProjectFactory.getInstance().save(project);
            return Pair.create(project, BranchFactory.getInstance().findByPrimaryKey(tip.getBranchId()));
        }

        /** A package in a new temporary file whose descriptor names the context's process app and snapshot and each dependency. */
        private static ExportImportPackage export(VersioningContext context) throws AlraNoException
        {
            PackageDescriptor descriptor = PackageDescriptor.Factory.newInstance();
            PackageTarget target = descriptor.addNewTarget();
            name(target.addNewProject(), target.addNewSnapshot(), VersioningContext.toSnapshot(context).getSnapshotId());
            ArrayOfPackageDependency dependencies = descriptor.addNewDependencies();
            for (ProjectDependency dependency : ProjectDependencyFactory.getInstance().findActive(context)) {
                PackageDependency named = dependencies.addNewDependency();
                name(named.addNewProject(), named.addNewSnapshot(), dependency.getTargetSnapshotId());
            }
            try {
                ExportImportPackage archive = new ExportImportPackage(File.createTempFile("export", ".twx"));
                ExportImportPackageWriter writer = archive.createWriter();
                writer.setDescriptor(descriptor);
                writer.close();
                return archive;
            } catch (IOException e) {
                throw AlraNoException.asAlraNoException(e);
            }
        }

        /** Names the snapshot and its process app in a descriptor. */
        private static void name(ProjectReference project, SnapshotReference snapshot, ID<POType.Snapshot> snapshotId)
            throws AlraNoException
        {
            Snapshot named = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
            Project owner = ProjectFactory.getInstance().findByPrimaryKey(named.getProjectId());
            project.setName(owner.getName());
            project.setShortName(owner.getShortName());
            snapshot.setId(ID.toExternalString(snapshotId));
            snapshot.setName(named.getName());
        }

        /** What a read answers: the element type of a collection or array, else the return type. */
        private static Class<?> wanted(Method method)
        {
            Class<?> type = method.getReturnType();
            if (type.isArray()) {
                return type.getComponentType();
            }
            if (!Collection.class.isAssignableFrom(type)) {
                return type == void.class ? Void.class : type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
            }
            Type generic = method.getGenericReturnType();
            return generic instanceof ParameterizedType ? raw(((ParameterizedType) generic).getActualTypeArguments()[0]) : Object.class;
        }

        private static Class<?> raw(Type type)
        {
            if (type instanceof ParameterizedType) {
                return raw(((ParameterizedType) type).getRawType());
            }
            if (type instanceof WildcardType) {
                return raw(((WildcardType) type).getUpperBounds()[0]);
            }
            if (type instanceof TypeVariable) {
                return raw(((TypeVariable<?>) type).getBounds()[0]);
            }
            return type instanceof Class ? (Class<?>) type : Object.class;
        }

        /** The value when it fits the return type, else the values found that fit as a collection or array. */
        private static Object answer(Class<?> type, Class<?> wanted, Object value, List<Object> found)
        {
            if (type == void.class) {
                return null;
            }
            Class<?> boxed = type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
            if (boxed.isInstance(value)) {
                return value;
            }
            if (type == boolean.class || type == Boolean.class) {
                return !found.isEmpty();
            }
            List<Object> fitting = new ArrayList<Object>();
            for (Object o : found) {
                if (wanted.isInstance(o)) {
                    fitting.add(o);
                }
            }
            if (List.class.isAssignableFrom(type) || type == Collection.class) {
                return fitting;
            }
            if (Set.class.isAssignableFrom(type)) {
                return new LinkedHashSet<Object>(fitting);
            }
            if (type.isArray()) {
                Object array = Array.newInstance(type.getComponentType(), fitting.size());
                for (int i = 0; i < fitting.size(); i++) {
                    Array.set(array, i, fitting.get(i));
                }
                return array;
            }
            return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
        }

        /** The subject of a method name: what follows the verb, without "All", qualifiers and plural. */
        private static String subject(String rest)
        {
            StringBuilder subject = new StringBuilder();
            for (String word : rest.split("(?=[A-Z])")) {
                if (QUALIFIERS.contains(word)) {
                    break;
                }
                if (!word.equals("All")) {
                    subject.append(word);
                }
            }
            return subject.toString().replaceFirst("ies$", "y").replaceFirst("([^s])s$", "$1");
        }
    }

    private static Object objectMethod(Object proxy, Method method, Object[] args)
    {
        if (method.getName().equals("equals")) {
            return proxy == args[0];
        }
        if (method.getName().equals("hashCode")) {
            return System.identityHashCode(proxy);
        }
        return proxy.getClass().getInterfaces()[0].getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
    }

    /** Passes a value by value, as a remote call marshals it. */
    static Object copy(Object value) throws MarshalException
    {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return new ContextObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException e) {
            throw new MarshalException("Cannot marshal " + value, e);
        } catch (ClassNotFoundException e) {
            throw new MarshalException("Cannot unmarshal " + value, e);
        }
    }

    private static class ContextObjectInputStream extends ObjectInputStream
    {
        ContextObjectInputStream(InputStream in) throws IOException
        {
            super(in);
        }

        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
        {
            try {
                return Class.forName(desc.getName(), false, Thread.currentThread().getContextClassLoader());
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }
}
