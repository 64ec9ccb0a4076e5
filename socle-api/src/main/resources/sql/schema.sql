-- Plateforme du portail : porteurs, académies, établissements, personnes et leurs profils, services
CREATE TABLE porteur (
  code    VARCHAR(20) PRIMARY KEY,
  libelle VARCHAR(100) NOT NULL
);
CREATE TABLE academie (
  id      BIGINT PRIMARY KEY,
  libelle VARCHAR(100) NOT NULL
);
CREATE TABLE commune (
  id          BIGINT PRIMARY KEY,
  libelle     VARCHAR(100) NOT NULL,
  academie_id BIGINT REFERENCES academie(id)
);
CREATE TABLE etablissement (
  id                         BIGINT PRIMARY KEY,
  uai                        VARCHAR(20),
  nom_courant                VARCHAR(200) NOT NULL,
  type_structure             VARCHAR(50),
  academie_id                BIGINT REFERENCES academie(id),
  code_porteur               VARCHAR(20) REFERENCES porteur(code),
  structure_rattachement_fct BIGINT,
  commune_id                 BIGINT REFERENCES commune(id),
  code_postal                VARCHAR(10),
  telephone                  VARCHAR(30),
  email                      VARCHAR(200)
);
CREATE TABLE personne (
  id           BIGINT PRIMARY KEY,
  login        VARCHAR(100) UNIQUE,
  nom_usage    VARCHAR(100) NOT NULL,
  prenom       VARCHAR(100) NOT NULL,
  email        VARCHAR(200),
  code_porteur VARCHAR(20) REFERENCES porteur(code),
  alias                   VARCHAR(100),
  titre                   VARCHAR(20),
  date_naissance          DATE,
  telephone_personnel     VARCHAR(30),
  telephone_professionnel VARCHAR(30),
  telephone_portable      VARCHAR(30),
  adresse_personnelle     VARCHAR(200),
  code_postal_personnelle VARCHAR(10),
  ville_personnelle       VARCHAR(100),
  email_redirection       VARCHAR(200),
  photo                   VARCHAR(200),
  mot_passe               VARCHAR(100),
  question_secrete        VARCHAR(200),
  reponse_secrete         VARCHAR(200),
  -- données personnelles visibles par profil (masque de bits, cf. AnnuaireUtilPortailBusiness)
  visible_eleve           INT NOT NULL DEFAULT 0,
  visible_enseignant      INT NOT NULL DEFAULT 0,
  visible_invite          INT NOT NULL DEFAULT 0,
  visible_non_enseignant  INT NOT NULL DEFAULT 0,
  visible_parent          INT NOT NULL DEFAULT 0,
  etablissement_rattachement_id BIGINT REFERENCES etablissement(id),
  -- personne supprimée de l'annuaire (la ligne reste pour les applications)
  date_suppression        TIMESTAMP
);
-- profil (ELEVE, PERSONNE_REL_ELEVE, ENSEIGNANT, PERSONNEL_NON_ENSEIGNANT, INVITE, UTILISATEUR_ADMINISTRATEUR) dans un établissement
CREATE TABLE rel_personne_profil (
  personne_id      BIGINT NOT NULL REFERENCES personne(id) ON DELETE CASCADE,
  etablissement_id BIGINT NOT NULL REFERENCES etablissement(id),
  profil           VARCHAR(50) NOT NULL
);
-- fonctions des personnels (ENS enseignement, DIR direction, EDU vie scolaire, DOC documentation, ORI orientation)
CREATE TABLE fonction (
  id           BIGINT PRIMARY KEY,
  libelle_court VARCHAR(20) NOT NULL,
  libelle_long VARCHAR(100) NOT NULL
);
CREATE TABLE filiere (
  id               BIGINT PRIMARY KEY,
  libelle          VARCHAR(100) NOT NULL,
  etablissement_id BIGINT NOT NULL REFERENCES etablissement(id)
);
CREATE TABLE mef (
  id         BIGINT PRIMARY KEY,
  numero_mef VARCHAR(20),
  libelle    VARCHAR(100) NOT NULL,
  filiere_id BIGINT REFERENCES filiere(id)
);
CREATE TABLE discipline (
  id               BIGINT PRIMARY KEY,
  code             VARCHAR(20),
  libelle          VARCHAR(100) NOT NULL,
  etablissement_id BIGINT NOT NULL REFERENCES etablissement(id)
);
-- fonction (et discipline) d'un personnel dans un établissement
CREATE TABLE rel_personne_fonction (
  personne_id      BIGINT NOT NULL REFERENCES personne(id) ON DELETE CASCADE,
  etablissement_id BIGINT NOT NULL REFERENCES etablissement(id),
  fonction_id      BIGINT NOT NULL REFERENCES fonction(id),
  discipline_id    BIGINT REFERENCES discipline(id)
);
-- groupes de scolarité : CLASSE, GROUPE (d'enseignement), FONCTION (personnels d'une fonction)
CREATE TABLE groupe_scolarite (
  id               BIGINT PRIMARY KEY,
  type             VARCHAR(20) NOT NULL,
  titre            VARCHAR(100) NOT NULL,
  description      VARCHAR(200),
  etablissement_id BIGINT NOT NULL REFERENCES etablissement(id),
  filiere_id       BIGINT REFERENCES filiere(id),
  mef_id           BIGINT REFERENCES mef(id),
  discipline_id    BIGINT REFERENCES discipline(id),
  fonction_id      BIGINT REFERENCES fonction(id),
  classe_id        BIGINT REFERENCES groupe_scolarite(id)
);
-- membres des groupes de scolarité (élèves, enseignants)
CREATE TABLE rel_groupe_personne (
  groupe_id   BIGINT NOT NULL REFERENCES groupe_scolarite(id) ON DELETE CASCADE,
  personne_id BIGINT NOT NULL REFERENCES personne(id) ON DELETE CASCADE,
  PRIMARY KEY (groupe_id, personne_id)
);
-- responsables d'un élève ; code d'activation donné au parent pour valider le lien
CREATE TABLE lien_personne_eleve (
  parent_id         BIGINT NOT NULL REFERENCES personne(id) ON DELETE CASCADE,
  eleve_id          BIGINT NOT NULL REFERENCES personne(id) ON DELETE CASCADE,
  type_relation     VARCHAR(50),
  code_relation     INT,
  responsable_legal INT,
  relation_validee  BOOLEAN NOT NULL DEFAULT FALSE,
  code_activation   VARCHAR(50),
  code_valide       BOOLEAN NOT NULL DEFAULT TRUE,
  PRIMARY KEY (parent_id, eleve_id)
);
-- groupes administratifs (arbre), locaux à un établissement ou étendus ; identifiants distincts de ceux de groupe_scolarite
CREATE SEQUENCE groupe_admin_seq START 1000;
CREATE TABLE groupe_admin (
  id               BIGINT PRIMARY KEY,
  libelle          VARCHAR(100) NOT NULL,
  description      VARCHAR(200),
  pere_id          BIGINT REFERENCES groupe_admin(id) ON DELETE CASCADE,
  etablissement_id BIGINT REFERENCES etablissement(id),
  local            BOOLEAN NOT NULL DEFAULT TRUE
);
-- groupes de scolarité rattachés (partenaire : groupe d'un établissement partenaire)
CREATE TABLE rel_groupe_admin_scolarite (
  groupe_admin_id     BIGINT NOT NULL REFERENCES groupe_admin(id) ON DELETE CASCADE,
  groupe_scolarite_id BIGINT NOT NULL REFERENCES groupe_scolarite(id) ON DELETE CASCADE,
  partenaire          BOOLEAN NOT NULL DEFAULT FALSE
);
CREATE TABLE rel_groupe_admin_personne (
  groupe_admin_id BIGINT NOT NULL REFERENCES groupe_admin(id) ON DELETE CASCADE,
  personne_id     BIGINT NOT NULL REFERENCES personne(id) ON DELETE CASCADE,
  PRIMARY KEY (groupe_admin_id, personne_id)
);
-- listes de diffusion du carnet d'adresses
CREATE SEQUENCE liste_diffusion_seq START 100;
CREATE TABLE liste_diffusion (
  id           BIGINT PRIMARY KEY,
  libelle      VARCHAR(100) NOT NULL,
  createur_id  BIGINT NOT NULL REFERENCES personne(id) ON DELETE CASCADE,
  code_porteur VARCHAR(20)
);
CREATE TABLE rel_liste_diffusion_personne (
  liste_id    BIGINT NOT NULL REFERENCES liste_diffusion(id) ON DELETE CASCADE,
  personne_id BIGINT NOT NULL REFERENCES personne(id) ON DELETE CASCADE,
  PRIMARY KEY (liste_id, personne_id)
);
-- demandes d'assistance
CREATE SEQUENCE demande_seq START 1;
CREATE TABLE demande (
  id               BIGINT PRIMARY KEY,
  demandeur_id     BIGINT,
  etablissement_id BIGINT,
  service          VARCHAR(100),
  type_demande_id  BIGINT,
  resume           VARCHAR(255),
  probleme         TEXT,
  date_creation    TIMESTAMP NOT NULL DEFAULT now(),
  etat_id          INT NOT NULL DEFAULT 1,
  priorite_id      BIGINT,
  cree_par         BIGINT,
  contact_mail     BOOLEAN NOT NULL DEFAULT FALSE,
  contact_telephone BOOLEAN NOT NULL DEFAULT FALSE,
  nom_fichier      VARCHAR(255)
);
-- appli : nom de l'application du service (NomAppliEnum), ex. ressources
CREATE TABLE service (
  id      BIGINT PRIMARY KEY,
  libelle VARCHAR(100) NOT NULL,
  appli   VARCHAR(50)
);
-- services ouverts dans un établissement
CREATE TABLE service_etablissement (
  service_id       BIGINT NOT NULL REFERENCES service(id),
  etablissement_id BIGINT NOT NULL REFERENCES etablissement(id),
  actif            BOOLEAN NOT NULL DEFAULT TRUE
);
-- accès, gestion et validation d'un service par profil dans un établissement
CREATE TABLE acces_gestion_service (
  etablissement_id          BIGINT NOT NULL REFERENCES etablissement(id),
  service_id                BIGINT NOT NULL REFERENCES service(id),
  eleve_acces               BOOLEAN NOT NULL DEFAULT FALSE,
  enseignant_acces          BOOLEAN NOT NULL DEFAULT FALSE,
  personnel_acces           BOOLEAN NOT NULL DEFAULT FALSE,
  parent_acces              BOOLEAN NOT NULL DEFAULT FALSE,
  autre_acces               BOOLEAN NOT NULL DEFAULT FALSE,
  eleve_gestion             BOOLEAN NOT NULL DEFAULT FALSE,
  enseignant_gestion        BOOLEAN NOT NULL DEFAULT FALSE,
  personnel_gestion         BOOLEAN NOT NULL DEFAULT FALSE,
  parent_gestion            BOOLEAN NOT NULL DEFAULT FALSE,
  autre_gestion             BOOLEAN NOT NULL DEFAULT FALSE,
  enseignant_validateur     BOOLEAN NOT NULL DEFAULT FALSE,
  personnel_validateur      BOOLEAN NOT NULL DEFAULT FALSE,
  PRIMARY KEY (etablissement_id, service_id)
);
-- fonctions des personnels gestionnaires d'un service (libellé court de la fonction : DIR, EDU, DOC...)
CREATE TABLE acces_gestion_service_fonction (
  etablissement_id BIGINT NOT NULL,
  service_id       BIGINT NOT NULL,
  fonction         VARCHAR(20) NOT NULL,
  PRIMARY KEY (etablissement_id, service_id, fonction),
  FOREIGN KEY (etablissement_id, service_id) REFERENCES acces_gestion_service ON DELETE CASCADE
);
-- gestionnaires d'une application dans un établissement (appli : nom de l'application, ex. web-gestion-ressources)
CREATE TABLE gestionnaire_service (
  personne_id      BIGINT NOT NULL REFERENCES personne(id) ON DELETE CASCADE,
  etablissement_id BIGINT NOT NULL REFERENCES etablissement(id),
  appli            VARCHAR(50) NOT NULL
);
-- plage horaire de la réservation de matériel d'un établissement
CREATE TABLE info_reservation_materiel (
  etablissement_id     BIGINT PRIMARY KEY REFERENCES etablissement(id),
  heure_debut          TIME NOT NULL DEFAULT '08:00',
  heure_fin            TIME NOT NULL DEFAULT '18:00',
  creneau_midi_visible BOOLEAN NOT NULL DEFAULT TRUE,
  heure_midi_debut     TIME,
  heure_midi_fin       TIME
);
-- serveurs FTP d'un établissement (type_connexion : FTP, FTPS ou FTPES)
CREATE SEQUENCE serveur_ftp_seq START 100;
CREATE TABLE serveur_ftp (
  id               BIGINT PRIMARY KEY DEFAULT nextval('serveur_ftp_seq'),
  etablissement_id BIGINT NOT NULL REFERENCES etablissement(id) ON DELETE CASCADE,
  url              VARCHAR(255) NOT NULL,
  port             VARCHAR(10),
  type_connexion   VARCHAR(10) NOT NULL DEFAULT 'FTP'
);
-- droits de consultation de l'annuaire par établissement : le profil source voit le profil cible si droit
CREATE TABLE annuaire_droit_consultation (
  etablissement_id BIGINT      NOT NULL,
  source           VARCHAR(30) NOT NULL,
  cible            VARCHAR(30) NOT NULL,
  droit            BOOLEAN     NOT NULL DEFAULT FALSE,
  PRIMARY KEY (etablissement_id, source, cible)
);
-- adresse d'accès à l'ENT du porteur
ALTER TABLE porteur ADD COLUMN IF NOT EXISTS url_acces_ent VARCHAR(255);
-- ressources externes par type (CDT, OR, ORI, ST, BCDI, GIBII, VS...) ; url_porteur : adresse propre au porteur
CREATE TABLE ressource (
  id                BIGSERIAL PRIMARY KEY,
  code              VARCHAR(50)  NOT NULL,
  type              VARCHAR(20)  NOT NULL,
  libelle           VARCHAR(200),
  url               VARCHAR(500),
  url_porteur       VARCHAR(500),
  url_xml           VARCHAR(500),
  via_etablissement BOOLEAN NOT NULL DEFAULT FALSE,
  via_cas           BOOLEAN NOT NULL DEFAULT FALSE,
  url_modifiable    BOOLEAN NOT NULL DEFAULT FALSE,
  acces_profil      BOOLEAN NOT NULL DEFAULT FALSE,
  code_porteur      VARCHAR(20) REFERENCES porteur(code)
);
-- abonnement d'un établissement à une ressource : adresse, profils admis, clé d'accès au service
CREATE TABLE ressource_abonnement (
  ressource_id      BIGINT NOT NULL REFERENCES ressource(id) ON DELETE CASCADE,
  etablissement_id  BIGINT NOT NULL REFERENCES etablissement(id),
  url_abonnement    VARCHAR(500),
  cle               VARCHAR(200),
  eleve_acces       BOOLEAN NOT NULL DEFAULT TRUE,
  enseignant_acces  BOOLEAN NOT NULL DEFAULT TRUE,
  personnel_acces   BOOLEAN NOT NULL DEFAULT TRUE,
  parent_acces      BOOLEAN NOT NULL DEFAULT TRUE,
  autre_acces       BOOLEAN NOT NULL DEFAULT TRUE,
  PRIMARY KEY (ressource_id, etablissement_id)
);
-- liens SSO d'un établissement (profil et UAI ajoutés à l'adresse sur demande)
CREATE TABLE ressource_sso (
  id                BIGSERIAL PRIMARY KEY,
  etablissement_id  BIGINT NOT NULL REFERENCES etablissement(id),
  libelle           VARCHAR(200),
  url               VARCHAR(500) NOT NULL,
  url_param_profil  BOOLEAN NOT NULL DEFAULT FALSE,
  url_param_uai     BOOLEAN NOT NULL DEFAULT FALSE,
  actif             BOOLEAN NOT NULL DEFAULT TRUE
);
-- liens d'orientation (type ORI, ORI_ACC, ORI_MET) : d'un établissement, d'une académie ou de tout le porteur
CREATE TABLE orientation_lien (
  id                BIGSERIAL PRIMARY KEY,
  type              VARCHAR(20)  NOT NULL,
  code              VARCHAR(50),
  libelle           VARCHAR(200),
  description       VARCHAR(1000),
  url               VARCHAR(500),
  etablissement_id  BIGINT,
  academie          VARCHAR(100),
  code_porteur      VARCHAR(20)
);
-- message d'accueil de l'orientation d'un établissement
CREATE TABLE orientation_message (
  etablissement_id  BIGINT NOT NULL,
  code_porteur      VARCHAR(20) NOT NULL,
  contenu           TEXT,
  PRIMARY KEY (etablissement_id, code_porteur)
);
-- identifiants d'une personne sur un service externe (mot de passe chiffré par l'application)
CREATE TABLE service_externe_accreditation (
  service_code      VARCHAR(50) NOT NULL,
  personne_id       BIGINT NOT NULL,
  etablissement_id  BIGINT NOT NULL,
  login             VARCHAR(200),
  mdp               VARCHAR(500),
  PRIMARY KEY (service_code, personne_id, etablissement_id)
);
-- droits sur les entités des applications (site, session de web-conférence…) : type_cible U utilisateur,
-- G groupe, E établissement ; le créateur (U) garde lecture et écriture
CREATE TABLE droit_entite (
  entite_id     BIGINT      NOT NULL,
  type_cible    CHAR(1)     NOT NULL,
  cible_id      BIGINT      NOT NULL,
  lecture       BOOLEAN     NOT NULL DEFAULT TRUE,
  ecriture      BOOLEAN     NOT NULL DEFAULT FALSE,
  createur      BOOLEAN     NOT NULL DEFAULT FALSE,
  page_publique BOOLEAN     NOT NULL DEFAULT FALSE,
  code_porteur  VARCHAR(20),
  PRIMARY KEY (entite_id, type_cible, cible_id)
);
-- droits des groupes sur les entités gardés à la bascule d'année
CREATE TABLE droit_entite_histo_groupe (
  entite_id BIGINT  NOT NULL,
  groupe_id BIGINT  NOT NULL,
  annee     INT     NOT NULL,
  lecture   BOOLEAN NOT NULL,
  ecriture  BOOLEAN NOT NULL
);
-- entités d'une application (appli : service.appli) signalées par le portail pour suppression physique
CREATE TABLE entite_suppression (
  appli     VARCHAR(50) NOT NULL,
  entite_id BIGINT      NOT NULL
);
-- éditeurs de la page publique d'un établissement
CREATE TABLE editeur_page_publique (
  etablissement_id BIGINT NOT NULL REFERENCES etablissement(id),
  personne_id      BIGINT NOT NULL REFERENCES personne(id) ON DELETE CASCADE,
  PRIMARY KEY (etablissement_id, personne_id)
);
-- domaine des adresses de messagerie des personnes du porteur
ALTER TABLE porteur ADD COLUMN IF NOT EXISTS domaine VARCHAR(100);
-- partenariats entre établissements : état 0 demandé, 1 accepté, 2 refusé
CREATE SEQUENCE IF NOT EXISTS partenariat_seq START 7100;
CREATE TABLE IF NOT EXISTS partenariat (
  id                BIGINT PRIMARY KEY,
  demandeur_etab_id BIGINT NOT NULL REFERENCES etablissement(id) ON DELETE CASCADE,
  cible_etab_id     BIGINT NOT NULL REFERENCES etablissement(id) ON DELETE CASCADE,
  createur_id       BIGINT REFERENCES personne(id) ON DELETE SET NULL,
  creation_date     TIMESTAMP NOT NULL DEFAULT now(),
  etat              INT NOT NULL DEFAULT 0
);
-- catégories des services de l'ENT ; service obligatoire : ouvert d'office dans les établissements du porteur
CREATE TABLE categorie_service (
  id      BIGINT PRIMARY KEY,
  libelle VARCHAR(100) NOT NULL
);
ALTER TABLE service ADD COLUMN IF NOT EXISTS categorie_id BIGINT REFERENCES categorie_service(id);
ALTER TABLE service ADD COLUMN IF NOT EXISTS obligatoire BOOLEAN NOT NULL DEFAULT FALSE;
-- services proposés par un porteur
CREATE TABLE service_porteur (
  service_id   BIGINT NOT NULL REFERENCES service(id),
  code_porteur VARCHAR(20) NOT NULL REFERENCES porteur(code),
  PRIMARY KEY (service_id, code_porteur)
);
-- demandes d'assistance traitées par la console d'administration : réception, réponse, intervenant ;
-- libellés des états, types, services... dans referentiel_demande
ALTER TABLE demande ADD COLUMN IF NOT EXISTS service_id BIGINT;
ALTER TABLE demande ADD COLUMN IF NOT EXISTS criticite_id BIGINT;
ALTER TABLE demande ADD COLUMN IF NOT EXISTS severite_id BIGINT;
ALTER TABLE demande ADD COLUMN IF NOT EXISTS moyen_reception_id BIGINT;
ALTER TABLE demande ADD COLUMN IF NOT EXISTS reception_dt DATE;
ALTER TABLE demande ADD COLUMN IF NOT EXISTS reception_time TIME;
ALTER TABLE demande ADD COLUMN IF NOT EXISTS cloture_dt DATE;
ALTER TABLE demande ADD COLUMN IF NOT EXISTS cloture_time TIME;
ALTER TABLE demande ADD COLUMN IF NOT EXISTS intervenant_id BIGINT;
ALTER TABLE demande ADD COLUMN IF NOT EXISTS solution TEXT;
ALTER TABLE demande ADD COLUMN IF NOT EXISTS mail VARCHAR(200);
ALTER TABLE demande ADD COLUMN IF NOT EXISTS jira BOOLEAN NOT NULL DEFAULT FALSE;
ALTER TABLE demande ADD COLUMN IF NOT EXISTS resolution BOOLEAN NOT NULL DEFAULT FALSE;
ALTER TABLE demande ADD COLUMN IF NOT EXISTS date_derniere_action TIMESTAMP;
CREATE SEQUENCE demande_observation_seq START 1;
CREATE TABLE demande_observation (
  id         BIGINT PRIMARY KEY DEFAULT nextval('demande_observation_seq'),
  demande_id BIGINT NOT NULL REFERENCES demande(id) ON DELETE CASCADE,
  auteur     VARCHAR(200),
  creation   TIMESTAMP NOT NULL DEFAULT now(),
  message    TEXT
);
CREATE SEQUENCE demande_suivi_seq START 1;
CREATE TABLE demande_suivi_statut (
  id           BIGINT PRIMARY KEY DEFAULT nextval('demande_suivi_seq'),
  demande_id   BIGINT NOT NULL REFERENCES demande(id) ON DELETE CASCADE,
  ordre        VARCHAR(10),
  date_suivi   TIMESTAMP NOT NULL DEFAULT now(),
  gestionnaire VARCHAR(200),
  assigne_a    VARCHAR(200)
);
-- support JIRA : projet et groupe par porteur, établissements où le support est ouvert, service JIRA
-- d'un service du portail, compte JIRA d'une personne (mot de passe chiffré)
CREATE TABLE jira_porteur (
  code_porteur VARCHAR(20) PRIMARY KEY REFERENCES porteur(code),
  projet       VARCHAR(50) NOT NULL,
  groupe       VARCHAR(100)
);
CREATE TABLE jira_etablissement (
  etablissement_id BIGINT PRIMARY KEY REFERENCES etablissement(id)
);
CREATE TABLE jira_service (
  service_id   BIGINT PRIMARY KEY,
  service_jira VARCHAR(100) NOT NULL
);
CREATE TABLE jira_utilisateur (
  personne_id  BIGINT PRIMARY KEY,
  login        VARCHAR(100) NOT NULL,
  mot_de_passe VARCHAR(500)
);
-- journal des traitements (imports...) : type 1 import, 2 import des mobiles des parents
CREATE TABLE journal_type (
  id      BIGINT PRIMARY KEY,
  libelle VARCHAR(100) NOT NULL
);
CREATE SEQUENCE journal_seq START 1;
CREATE TABLE journal (
  id              BIGINT PRIMARY KEY DEFAULT nextval('journal_seq'),
  type_journal_id BIGINT NOT NULL REFERENCES journal_type(id),
  date_journal    TIMESTAMP NOT NULL DEFAULT now(),
  resume          VARCHAR(255),
  description     TEXT
);
-- comptes de la console d'administration : une personne, son profil (1 national ... 6 académie, 7/8 établissement),
-- son académie éventuelle et les porteurs qu'elle administre
CREATE TABLE profil_administrateur (
  id      BIGINT PRIMARY KEY,
  libelle VARCHAR(100) NOT NULL,
  niveau  VARCHAR(20)  NOT NULL,
  visible BOOLEAN      NOT NULL DEFAULT TRUE
);
CREATE SEQUENCE administrateur_seq START 5500;
CREATE TABLE administrateur (
  personne_id     BIGINT PRIMARY KEY REFERENCES personne(id) ON DELETE CASCADE,
  profil_id       BIGINT NOT NULL REFERENCES profil_administrateur(id),
  academie_id     BIGINT REFERENCES academie(id),
  information     VARCHAR(500),
  date_suspension TIMESTAMP,
  date_derniere_connexion TIMESTAMP
);
CREATE TABLE rel_administrateur_porteur (
  personne_id  BIGINT NOT NULL REFERENCES administrateur(personne_id) ON DELETE CASCADE,
  code_porteur VARCHAR(20) NOT NULL REFERENCES porteur(code),
  PRIMARY KEY (personne_id, code_porteur)
);
ALTER TABLE porteur ADD COLUMN IF NOT EXISTS email_projet VARCHAR(200);
ALTER TABLE personne ADD COLUMN IF NOT EXISTS date_connexion TIMESTAMP;
-- listes des demandes d'assistance : nature ETAT, TYPE, CRITICITE, SEVERITE, SERVICE (par porteur)
CREATE TABLE referentiel_demande (
  nature       VARCHAR(20)  NOT NULL,
  id           BIGINT       NOT NULL,
  libelle      VARCHAR(100) NOT NULL,
  code_porteur VARCHAR(20) REFERENCES porteur(code),
  PRIMARY KEY (nature, id)
);
-- annuaire de la console d'administration : état du compte, second mot de passe (scolarité), dossiers d'invités
CREATE SEQUENCE personne_seq START 6500;
ALTER TABLE personne ADD COLUMN IF NOT EXISTS date_suspension TIMESTAMP;
ALTER TABLE personne ADD COLUMN IF NOT EXISTS compte_initialise BOOLEAN NOT NULL DEFAULT FALSE;
ALTER TABLE personne ADD COLUMN IF NOT EXISTS compte_aaf BOOLEAN NOT NULL DEFAULT FALSE;
ALTER TABLE personne ADD COLUMN IF NOT EXISTS mot_passe_reinitialise BOOLEAN NOT NULL DEFAULT FALSE;
ALTER TABLE personne ADD COLUMN IF NOT EXISTS second_mot_passe VARCHAR(100);
CREATE SEQUENCE dossier_autre_seq START 6500;
CREATE TABLE dossier_autre (
  id               BIGINT PRIMARY KEY DEFAULT nextval('dossier_autre_seq'),
  nom              VARCHAR(100) NOT NULL,
  etablissement_id BIGINT NOT NULL REFERENCES etablissement(id)
);
CREATE TABLE rel_dossier_autre_personne (
  dossier_autre_id BIGINT NOT NULL REFERENCES dossier_autre(id) ON DELETE CASCADE,
  personne_id      BIGINT NOT NULL REFERENCES personne(id) ON DELETE CASCADE,
  PRIMARY KEY (dossier_autre_id, personne_id)
);
-- profils avec lesquels une personne peut communiquer dans un établissement ; suivi des mises à jour de l'annuaire
CREATE TABLE droit_communication_personne (
  personne_id      BIGINT NOT NULL REFERENCES personne(id) ON DELETE CASCADE,
  etablissement_id BIGINT NOT NULL REFERENCES etablissement(id),
  profil           VARCHAR(50) NOT NULL,
  PRIMARY KEY (personne_id, etablissement_id, profil)
);
CREATE TABLE suivi_alimentation (
  data_table  VARCHAR(50) NOT NULL,
  data_id     BIGINT NOT NULL,
  academie_id BIGINT,
  date_modif  TIMESTAMP NOT NULL,
  PRIMARY KEY (data_table, data_id)
);
-- nombre de flux visibles (brèves du net) du paramétrage d'un service
ALTER TABLE acces_gestion_service ADD COLUMN IF NOT EXISTS nb_flux_visible BIGINT;
-- pilotage : établissements à déployer (code RNE), avec leurs dates de validation, de mise en production et de mise à jour
CREATE TABLE etablissement_deploye (
  rne                  VARCHAR(20) PRIMARY KEY,
  nom                  VARCHAR(200),
  code_porteur         VARCHAR(20),
  date_validation      TIMESTAMP,
  date_mise_production TIMESTAMP,
  date_maj             TIMESTAMP
);
-- pilotage : fichiers d'alimentation reçus (académie, RNE de l'établissement) ; chargé : déjà pris par l'alimentation
CREATE TABLE fichier_deploiement (
  id            BIGSERIAL PRIMARY KEY,
  fichier       VARCHAR(255) NOT NULL,
  academie_id   BIGINT REFERENCES academie(id),
  etablissement VARCHAR(20),
  charge        BOOLEAN NOT NULL DEFAULT FALSE
);
-- description, logo, contact et convention d'un lien SSO
ALTER TABLE ressource_sso ADD COLUMN IF NOT EXISTS description VARCHAR(1000);
ALTER TABLE ressource_sso ADD COLUMN IF NOT EXISTS logo VARCHAR(255);
ALTER TABLE ressource_sso ADD COLUMN IF NOT EXISTS information_contact VARCHAR(500);
ALTER TABLE ressource_sso ADD COLUMN IF NOT EXISTS date_convention DATE;
-- flux de brèves du net affichés par un établissement
CREATE TABLE config_flux (
  id                  BIGSERIAL PRIMARY KEY,
  etablissement_id    BIGINT NOT NULL REFERENCES etablissement(id),
  titre               VARCHAR(200),
  url                 VARCHAR(500) NOT NULL,
  nb_article_visible  INT NOT NULL DEFAULT 5,
  ordre               INT NOT NULL DEFAULT 0,
  titre_perso         BOOLEAN NOT NULL DEFAULT FALSE,
  visible             BOOLEAN NOT NULL DEFAULT TRUE
);
-- quotas (taille, seuil d'alerte) de l'espace de stockage du bureau numérique par profil
CREATE TABLE espace_stockage (
  etablissement_id    BIGINT PRIMARY KEY REFERENCES etablissement(id),
  eleve_taille        INT NOT NULL DEFAULT 0,
  enseignant_taille   INT NOT NULL DEFAULT 0,
  personnel_taille    INT NOT NULL DEFAULT 0,
  parent_taille       INT NOT NULL DEFAULT 0,
  autres_taille       INT NOT NULL DEFAULT 0,
  eleve_seuil         INT NOT NULL DEFAULT 0,
  enseignant_seuil    INT NOT NULL DEFAULT 0,
  personnel_seuil     INT NOT NULL DEFAULT 0,
  parent_seuil        INT NOT NULL DEFAULT 0,
  autres_seuil        INT NOT NULL DEFAULT 0
);
-- établissements connus de la console d'administration (ajoutés à leur première ouverture) ; messagerie : établissement de la messagerie
CREATE TABLE IF NOT EXISTS etablissement_admin (
  etablissement_id BIGINT PRIMARY KEY REFERENCES etablissement(id) ON DELETE CASCADE,
  messagerie       BOOLEAN NOT NULL DEFAULT FALSE
);
-- profils et droits du chat d'un établissement
CREATE TABLE chat_profil (
  id                BIGSERIAL PRIMARY KEY,
  etablissement_id  BIGINT NOT NULL UNIQUE REFERENCES etablissement(id),
  eleve_droit       VARCHAR(50),
  enseignant_droit  VARCHAR(50),
  parent_droit      VARCHAR(50),
  pers_educ_droit   VARCHAR(50),
  autre_droit       VARCHAR(50)
);
CREATE TABLE chat_role (
  id                BIGSERIAL PRIMARY KEY,
  etablissement_id  BIGINT NOT NULL UNIQUE REFERENCES etablissement(id),
  eleve_droit       BOOLEAN NOT NULL DEFAULT FALSE,
  enseignant_droit  BOOLEAN NOT NULL DEFAULT FALSE,
  parent_droit      BOOLEAN NOT NULL DEFAULT FALSE,
  pers_educ_droit   BOOLEAN NOT NULL DEFAULT FALSE,
  autre_droit       BOOLEAN NOT NULL DEFAULT FALSE
);
-- paramètres de la messagerie d'un établissement
CREATE TABLE messagerie_etablissement (
  etablissement_id   BIGINT PRIMARY KEY REFERENCES etablissement(id),
  restreint          INT NOT NULL DEFAULT 0,
  etendu             INT NOT NULL DEFAULT 0,
  bloque             INT NOT NULL DEFAULT 0,
  duree_conv         INT NOT NULL DEFAULT 0,
  acces_parents      INT NOT NULL DEFAULT 0,
  acces_eleves       INT NOT NULL DEFAULT 0,
  acces_enseignants  INT NOT NULL DEFAULT 0,
  acces_personnels   INT NOT NULL DEFAULT 0
);
-- logos des pages d'accueil et publiques (image en base, servie par recuperationLogo.dlLogo)
CREATE SEQUENCE logo_seq START 6500;
CREATE TABLE logo (
  id               BIGINT PRIMARY KEY DEFAULT nextval('logo_seq'),
  type_logo        VARCHAR(50) NOT NULL,
  type             VARCHAR(10),
  ordre            INT NOT NULL DEFAULT 0,
  visible          BOOLEAN NOT NULL DEFAULT TRUE,
  academie_id      BIGINT,
  etablissement_id BIGINT,
  code_porteur     VARCHAR(20),
  fichier          BYTEA
);
-- identifiant de l'élève dans le logiciel de scolarité (import des numéros mobiles des parents)
ALTER TABLE personne ADD COLUMN IF NOT EXISTS id_sconet BIGINT;
-- page publique d'un établissement (adresse personnalisée, charte graphique, organisation) et services affichés
CREATE TABLE page_publique (
  id                   BIGSERIAL PRIMARY KEY,
  etablissement_id     BIGINT NOT NULL UNIQUE REFERENCES etablissement(id),
  url_personnalisee    VARCHAR(500),
  charte_graphique_id  BIGINT,
  organisation_page_id BIGINT
);
CREATE TABLE page_publique_service (
  etablissement_id BIGINT NOT NULL REFERENCES etablissement(id),
  service_id       BIGINT NOT NULL,
  PRIMARY KEY (etablissement_id, service_id)
);
-- porteur dont les établissements ont leur site public
ALTER TABLE porteur ADD COLUMN IF NOT EXISTS site_public BOOLEAN NOT NULL DEFAULT FALSE;
-- identité d'un établissement modifiable par la console : site, académie ou collectivité virtuelle, mesure d'audience
ALTER TABLE etablissement ADD COLUMN IF NOT EXISTS site_web VARCHAR(255);
ALTER TABLE etablissement ADD COLUMN IF NOT EXISTS virtuel_academie_id BIGINT;
ALTER TABLE etablissement ADD COLUMN IF NOT EXISTS virtuel_collectivite_code VARCHAR(20);
ALTER TABLE etablissement ADD COLUMN IF NOT EXISTS xiti_identifiant BIGINT;
ALTER TABLE etablissement ADD COLUMN IF NOT EXISTS xiti_collectivite BIGINT;
-- adresse et fax de la fiche établissement
ALTER TABLE etablissement ADD COLUMN IF NOT EXISTS adresse VARCHAR(200);
ALTER TABLE etablissement ADD COLUMN IF NOT EXISTS fax VARCHAR(30);
-- porteur ouvrant les groupes étendus (entre établissements)
ALTER TABLE porteur ADD COLUMN IF NOT EXISTS groupe_etendu BOOLEAN NOT NULL DEFAULT FALSE;
-- administrateur (personne connectée à la console) qui a nommé un administrateur local d'établissement, et quand
CREATE TABLE admin_createur (
  personne_id      BIGINT NOT NULL REFERENCES personne(id) ON DELETE CASCADE,
  etablissement_id BIGINT NOT NULL REFERENCES etablissement(id) ON DELETE CASCADE,
  createur_id      BIGINT NOT NULL,
  date_creation    TIMESTAMP NOT NULL DEFAULT now(),
  PRIMARY KEY (personne_id, etablissement_id)
);
