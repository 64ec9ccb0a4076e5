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
